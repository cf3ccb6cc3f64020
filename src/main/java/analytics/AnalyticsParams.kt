/*
 * Holds the common analytics parameters as one map that is swapped as a whole and never mutated in
 * place.
 */
package analytics

/**
 * 统计公共参数：Application 启动时设置，ParamsInterceptor 加到每个请求上
 */
object AnalyticsParams {

    /**
     * Volatile so a map set at startup is seen by readers on other threads; a null input is stored
     * as an empty map.
     */
    @Volatile
    private var params: Map<String, String> = emptyMap()

    fun setParams(params: Map<String, String>?) {
        this.params = params ?: emptyMap()
    }

    fun getParams(): Map<String, String> = params
}
