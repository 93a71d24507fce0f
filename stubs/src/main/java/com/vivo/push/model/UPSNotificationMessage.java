// Stand-in for the vivo push SDK's notification message, which this SDK only receives.
package com.vivo.push.model;

/**
 * No fields here, unlike the SDK's class.
 */
public class UPSNotificationMessage {
}
