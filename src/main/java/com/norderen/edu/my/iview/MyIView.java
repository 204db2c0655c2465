/*
 * Empty interface with no callbacks, so implementers owe no methods.
 */
package com.norderen.edu.my.iview;

public interface MyIView {
}
