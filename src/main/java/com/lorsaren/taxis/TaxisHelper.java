/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorsaren.taxis;

public final class TaxisHelper {
}
