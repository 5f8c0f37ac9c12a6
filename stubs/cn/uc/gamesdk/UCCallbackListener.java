// Stand-in for the UC game SDK, which no registry serves: how the SDK reports a result.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
