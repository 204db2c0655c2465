/*
 * Restricts a text field to a non-negative money amount. It allows only digits and one decimal
 * point, no leading point, nothing but a point after a lone "0", at most two decimal places, and a
 * value no larger than Integer.MAX_VALUE. Returning "" rejects the typed text. Returning the
 * replaced span of dest keeps the old text, and returning that span plus the source accepts the
 * input.
 */
package com.norderen.edu.common.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

  Pattern      mPattern;
  private static final String POINTER = "." ;
  private static final String ZERO    = "0" ;

  private static final int POINTER_LENGTH = 2;// 判断是小数点后两位的数字的长度

  private static final int MAX_VALUE = Integer.MAX_VALUE;// 最大输入值

  public CashierInputFilter() {
    super();
     // matches() is applied to the whole source, so one letter anywhere in a paste rejects all of
     // it.
     mPattern = Pattern.compile("([0-9]|\\.)*" );
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    String sourceText = source.toString();
    String destText = dest.toString();
    ///验证非法字符
    if(TextUtils.isEmpty(sourceText)){

    }else{
      Matcher matcher = mPattern.matcher(source);
      if(destText.contains(POINTER)){
        if(!matcher.matches()){
          return "" ;
        }else{
          if(sourceText.contains(POINTER)){  //已经存在小数点的情况下，不能再输入小数点
            return "" ;
          }
          // 验证小数位精度是否正确
          int index = destText.indexOf(POINTER);
          // With dest "3.45" the point is at index 1, and typing at the end gives dend 4. Since 4
          // - 1 > 2, the input is refused. Typing before the point is still allowed.
          if(dend - index > POINTER_LENGTH){
            return dest.subSequence(dstart, dend);
          }
        }
      }else{
        if(!matcher.matches()){
          return "" ;
        }else{
          if((POINTER).equals(source.toString()) && TextUtils.isEmpty(destText)){  //开头不能直接输入小数点
            return "" ;
          }else if(!(POINTER).equals(source.toString()) && (ZERO).equals(destText)){// 如果首位为0，则后续只能输入“.”
            return "" ;
          }else if(sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)){// 不能输入多个小数点
            return "" ;
          }
        }
      }

      // 验证大小是否超过最大值
      double sumText = Double.parseDouble(destText + sourceText);
      if(sumText > MAX_VALUE ){
        return dest.subSequence(dstart, dend);
      }

      return dest.subSequence(dstart, dend) + sourceText;
    }
    // Empty source, as sent when deleting, is always allowed through.
    return sourceText;
  }

}
