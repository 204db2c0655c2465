/*
 * Empty view contract that ForumPresenter is typed against; it declares no callbacks.
 */
package com.norderen.edu.home.iview;

public interface ForumIView {
}
