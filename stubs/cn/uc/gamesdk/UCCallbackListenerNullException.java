// Stand-in for the UC game SDK, which no registry serves: thrown when a call gets no listener.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
