/*
 * Declares an empty public class with no fields or methods.
 */
package com.ol3.tracking.Utils.SanningIntegration;

public class ScanIntentResult {
}
