/*
 * Carries one purchase request to Helper.purchase, which sends only serial and productPrice to the
 * payment SDK.
 */
package com.garririx.xiyou.uc;

class BuyGoodsInfo {
	//游戏该次交易中唯一标识商品交易的串号，不能重复，请根据实际需求定义长度；（必要）
	public String serial; 
	//商品唯一标识(Product ID)，CP请务必保证此标识的唯一性； （必要）
	public String productId;
	//商品名称；如果游戏内此类商品有一个总称，比如“金元宝”（必要）
	public String productName;     
	//商品实际单位价格，精确到分，为正数；单位：元；（必要） 
	public double productPrice;   
	//商品的总价格，应该等于购买数量*商品单价，举例：商品名称：金元宝；单位价格：1.00；数量：30；总价格：30.00   ；（必要）
	public double productOrginalPrice; 
	//商品购买数量，为正整数；（必要）
	public int count;
        
	/**
	 * Stores the arguments unchecked, with uid becoming productId and num becoming count, so the
	 * total is never compared with price times count.
	 */
	public BuyGoodsInfo(String ser,String uid,String name,double price ,double orginalPrice,int num){
        	serial = ser;
        	productId = uid;
        	productName = name;
        	productPrice = price;
        	productOrginalPrice = orginalPrice;
        	count = num;
    }
}
