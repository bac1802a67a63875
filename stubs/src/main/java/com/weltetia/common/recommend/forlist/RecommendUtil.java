// Stands in for the platform's recommendation list helper, which only older cart adapters hold.
package com.weltetia.common.recommend.forlist;

public class RecommendUtil {
}
