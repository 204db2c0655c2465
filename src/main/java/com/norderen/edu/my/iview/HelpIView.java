/*
 * Single callback reporting that a help application succeeded; it carries no data.
 */
package com.norderen.edu.my.iview;

public interface HelpIView {
    void applyhelpSuccess();
}
