// The service's common script (config centre h5Urls.commonJsUrl). The client downloads it and runs its
// functions in its JS engine (JsService, Rhino).

// The lunch menu's delivery line. cart: JsInputInfo as JSON (dataType 1 today / 2 tomorrow, goodsList of
// goodsId, count, price in fen, attr); bottomParam: the shop's delivery terms from lunch.shop.sumary.get
// ({"deliveryFee": fen, "freeDeliveryAmount": fen}). Returns the text; "" when the terms can't be read.
function distributionPreference(cart, bottomParam) {
    var terms;
    var goods;
    try {
        terms = JSON.parse(bottomParam);
        goods = JSON.parse(cart).goodsList || [];
    } catch (e) {
        return "";
    }
    var fee = terms.deliveryFee || 0;
    var free = terms.freeDeliveryAmount || 0;
    if (fee <= 0) {
        return "免配送费";
    }
    var total = 0;
    for (var i = 0; i < goods.length; i++) {
        total += (goods[i].count || 0) * (goods[i].price || 0);
    }
    if (free > 0 && total >= free) {
        return "已免配送费";
    }
    if (total == 0 || free <= 0) {
        return "配送费" + yuan(fee) + "元" + (free > 0 ? "，满" + yuan(free) + "元免配送费" : "");
    }
    return "再买" + yuan(free - total) + "元免配送费";
}

function yuan(fen) {
    return String(fen / 100);
}
