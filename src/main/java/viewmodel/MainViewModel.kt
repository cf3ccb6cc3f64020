/*
 * Holds LiveData shared by the home screen's tabs, exposing only read-only views.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 主页共享的数据：搜索热词和页面状态，由TabPageActivity持有，各页卡通过activityViewModels共享
 */
class MainViewModel : ViewModel() {
    private val hotWords = MutableLiveData<List<String>>()
    private val state = MutableLiveData<Any?>()

    fun getHotWords(): LiveData<List<String>> = hotWords

    fun updateState(state: Any?) {
        // setValue must be called on the main thread.
        this.state.value = state
    }
}
