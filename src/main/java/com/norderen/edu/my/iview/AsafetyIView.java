/*
 * Empty interface, so implementing it adds no callback methods.
 */
package com.norderen.edu.my.iview;

public interface AsafetyIView {
}
