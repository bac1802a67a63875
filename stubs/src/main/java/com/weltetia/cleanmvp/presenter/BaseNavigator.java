// Stands in for the platform's clean-MVP navigator base.
package com.weltetia.cleanmvp.presenter;

public class BaseNavigator {
}
