/*
 * Empty interface with no callbacks; implementing it requires no methods.
 */
package com.norderen.edu.my.iview;

public interface WorkDetailIView {
}
