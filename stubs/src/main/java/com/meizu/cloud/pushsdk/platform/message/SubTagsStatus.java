// Stand-in for the Meizu push SDK's SubTagsStatus, which this SDK only receives.
package com.meizu.cloud.pushsdk.platform.message;

/**
 * No fields here, unlike the SDK's class.
 */
public class SubTagsStatus {
}
