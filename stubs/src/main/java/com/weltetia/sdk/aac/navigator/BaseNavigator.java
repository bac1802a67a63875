// Stands in for the platform's AAC navigator base.
package com.weltetia.sdk.aac.navigator;

public class BaseNavigator {
}
