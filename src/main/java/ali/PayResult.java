package ali;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的封装：resultStatus 为 "9000" 表示支付成功，
 * result 为同步返回需要验证的信息，memo 为说明文字。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
