package com.game.framework.Pay;

public enum OrderState {
    PLACE_ORDER, //下单

    CANCEL_ORDER, //取消订单

    ORDER_PAY_SUCCESS //支付成功
}
