// Stand-in for the UC game SDK, which no registry serves: the order that a payment makes.
package cn.uc.gamesdk.info;

public class OrderInfo {
}
