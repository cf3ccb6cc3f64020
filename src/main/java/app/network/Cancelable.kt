package app.network

/**
 * 网络请求取消接口
 */
interface Cancelable {
    /**
     * 是否已取消
     */
    fun isCanceled(): Boolean
}
