package com.norderen.edu.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.my.activity.TopupActivity;

import org.junit.Test;

/** The money field of 充值, which takes input through CashierInputFilter. */
public class MoneyFieldTest extends AppTestBase {

    @Test
    public void pastedDotsAreRefused() {
        signIn("13900000003");
        EditText money = start(TopupActivity.class).findViewById(R.id.et_money);
        money.setText("1.2.3");
        assertEquals("", money.getText().toString());
        money.setText("12.5");
        money.getText().append("1.5");
        assertEquals("12.5", money.getText().toString());
    }
}
