// Stand-in for the Meizu push SDK's notification message, which this SDK only receives.
package com.meizu.cloud.pushsdk.handler;

/**
 * No fields here, unlike the SDK's message class.
 */
public class MzPushMessage {
}
