/*
 * Pays for an item by first creating an own order and then opening the Dorrevik payment dialog for
 * it. onPay stores the charge params, count and total in fields and asks XMOrderCreator to create
 * the order, with this activity as the listener. The success callback reads the stored fields back
 * and opens the dialog with the own order id. Payment success, payment error, general error and
 * order creation failure each end in the pay callback from the stored params, as onSuccess or
 * onFail with a text message.
 */
package com.torberio.game.proxy;

import android.os.Bundle;
import android.util.Log;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;

public class XinMeiPayActivity extends BasePayActivity implements XMOrderCreator.AfterOrderCreation {
    /**
     * Set in onPay and read by the later callbacks, so onPay must run before any of them.
     */
    private XMChargeParams params;
    private int num;
    private XMMoney total;

    @Override
    void doOnCreate(Bundle savedInstanceState) {
    }

    @Override
    void onPay(XMChargeParams pparams, int pnum, XMMoney ptotal) {
    	
        this.params = pparams;
        this.num = pnum;
        this.total = ptotal;
        XMOrderCreator xmOrderCreator = new XMOrderCreator(XinMeiPayActivity.this);
        xmOrderCreator.createOwnOrderAndDo(pparams, pnum, ptotal, this);
    }

    @Override
    public void afterOrderCreationSuccess(XMOrderCreator.XMOrder order) {
        String xmorderId = order.getXMOrderId();
        // The total is passed in yuan as a float, so a total worth 6.5 yuan becomes 6.5f.
        float sum = this.total.valueOfRMBYuan().floatValue();
        String itemName = params.getItemName();
        /**
         * 打开当乐支付界面，金额单位为人民币元，订单号为自有订单号
         */
        Dorrevik.getInstance().openPaymentDialog(this, sum, itemName, xmorderId, new CallbackListener() {
            /**
             * 支付成功
             */
            @Override
            public void onPaymentSuccess(String orderNo) {
            	// The SDK's order number is embedded in the text, as in "Success:orderNo=123".
            	params.getPayCallBack().onSuccess("Success:orderNo="+orderNo);
            }
            
            /**
             * 支付失败
             */
			@Override
			public void onPaymentError(DorrevikError error, String orderNo) {
                int errorCode = error.getMErrorCode();
                String errorMsg = error.getMErrorMessage();
                Log.i("XMSDK","onPaymentError:"+errorCode+"|"+errorMsg+"\n orderNo:"+orderNo);               
            	// Code and message are joined into one string, as in
            	// "PaymentError:errorCode=2,errorMsg=...".
            	params.getPayCallBack().onFail("PaymentError:errorCode="+errorCode+",errorMsg="+errorMsg);
			}
			
            @Override
			public void onError(Error error) {
                String errorMessage = error.getMessage();
                Log.i("XMSDK","onError:"+errorMessage);
            	params.getPayCallBack().onFail("onError:"+error.getMessage());
			}
        });
    }

	@Override
	public void afterOrderCreationFailed(String err, Exception e) {
        // String concatenation prints a null exception as "null" rather than throwing.
        params.getPayCallBack().onFail("create order failed ...err=="+err+"  exception=="+e);		
	}
}
