/*
 * Shows one app's detail page: it reads a package name, a report string and a card flag from the
 * launching intent, asks RecommendManager for the detail, and switches among loading, error and
 * content views depending on the answer. A successful answer is bound into the header text, tags,
 * screenshots, description and a recommendation list. Its entity is kept in appInfo for later
 * downloads and refreshes. The top and bottom download buttons both start the same download, and
 * both mirror the callbacks of one shared DeliveryManager listener. That listener is registered
 * when the intent is parsed and removed in onReleaseResources, and install or remove events redraw
 * the buttons and recommendation rows.
 */
package com.callerix.phone.assistant.module.detail

import adapter.BaseListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import download.DownloadCallback
import click.DebouncedClickListener
import com.changliu8.appstore.R
import com.callerix.phone.assistant.common.widget.FlatProgressView
import com.callerix.phone.assistant.module.detail.image.ImagePreviewActivity
import com.callerix.phone.assistant.module.detail.widget.LabelTagView
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.common.app.KiiBaseActivity
import ui.binding.ActivityAppDetailBinding
import app.download.DeliveryManager
import device.ActivityNavigator
import device.SizeUtils
import download.DownloadHelper
import app.model2.AppEntity
import app.model2.DetailedAppEntity
import event.EventBus
import image.ImageLoader
import app.imagedetail.ImageDetailAdapter
import debug.DebugLog
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import store.recommend.RecommendManager
import util.resource.ResourceHelper
import java.io.File

class AppDetailActivity : KiiBaseActivity<ActivityAppDetailBinding>() {
    /**
     * Set only by parseIntent, and read by the detail request, the recommendation adapter and the
     * listener registration; it stays null when the intent carries no package name.
     */
    private var packageName: String? = null
    private var isFromCard = false
    /**
     * Null until a detail response has been bound, so a download tapped before then passes null to
     * DownloadHelper.
     */
    private var appInfo: DetailedAppEntity? = null
    /**
     * Height of apkDescLayout, measured after layout; it is 0 until then, which changes which
     * scroll offsets show the title.
     */
    private var toolbarHeight = 0

    private val adapter: RecommendFragAdapter = RecommendFragAdapter().apply { setLifecycleOwner(this@AppDetailActivity) }

    private var report : String = ""

    /**
     * Kept as one field so the same object can be passed to removeListener both when
     * re-registering and on release. Each callback writes the same state code or fraction to both
     * buttons, so the two always show matching progress.
     */
    private val downloadListener: DownloadCallback = object : DownloadCallback {
                public override fun onSuccess(downloadFile: File) {
                    binding.actAppDetailTopDownloadProgress.setProgressState(3)
                    binding.actAppDetailBottomDownloadProgress.setProgressState(3)
                }

                public override fun onCancel() {
                    binding.actAppDetailTopDownloadProgress.setProgressState(0)
                    binding.actAppDetailBottomDownloadProgress.setProgressState(0)
                }

                public override fun onFinish() {
                    binding.actAppDetailTopDownloadProgress.setProgressState(-1)
                    binding.actAppDetailBottomDownloadProgress.setProgressState(-1)
                }

                public override fun onError(errorMsg: String?) {
                    binding.actAppDetailTopDownloadProgress.setProgressState(4)
                    binding.actAppDetailBottomDownloadProgress.setProgressState(4)
                }

                public override fun onProgress(progress: Long, total: Long) {
                    // Skips updates while the total is unknown or zero, which would otherwise
                    // divide by zero. Example: progress 512 of total 2048 gives 0.25.
                    if (total > 0) {
                        val percent = progress.toFloat() / total
                        binding.actAppDetailTopDownloadProgress.setProgress(percent)
                        binding.actAppDetailBottomDownloadProgress.setProgress(percent)
                    }
                }

                public override fun onStart() {
                    binding.actAppDetailTopDownloadProgress.setProgressState(1)
                    binding.actAppDetailBottomDownloadProgress.setProgressState(1)
                }

                public override fun onStop() {
                    binding.actAppDetailTopDownloadProgress.setProgressState(2)
                    binding.actAppDetailBottomDownloadProgress.setProgressState(2)
                }
            }

    @SuppressLint("NotifyDataSetChanged")
    public override fun onAfterCreate() {
        // Any install or remove event refreshes the buttons and every recommendation row. This is skipped
        // while the page is inactive, and the buttons are skipped until the detail has loaded.
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java, {packageAction ->
            if (isActive() && packageAction != null) {
                val info = appInfo
                if (info != null) {
                    updateDownloadState(info)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun initView() {
        // The back arrow finishes whatever activity is on top of ActivityStack, through
        // DefaultClickListener.
        binding.titleBinding.ivBack.setOnClickListener(DefaultClickListener())

        binding.titleBinding.ivSearch.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(view: View?) {
                ActivityNavigator.startActivity(
                    this@AppDetailActivity,
                    SearchResultActivity::class.java
                    )
                }
            })

        binding.actAppDetailTopDownloadProgress.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(view: View?) {
                downloadApp()
            }
        })


        binding.actAppDetailBottomDownloadProgress.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(view: View?) {
                downloadApp()
            }
        })

        // Posted so the height is read after the first layout pass; reading it directly here would
        // give 0.
        binding.apkDescLayout.post { toolbarHeight = binding.apkDescLayout.getHeight() }

        binding.titleBinding.layoutTitleParent.setBackgroundColor(
            ResourceHelper.getColor(R.color.white)
        )
        binding.titleBinding.tvTitle.visibility = View.GONE
        // 标题文字在页面顶部时隐藏，滚动进入信息区域后显示
        binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            public override fun onScrollChange(scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The title is hidden at the very top and shown by a scroll that ends within, or
                // starts within, the first toolbarHeight pixels, as a fling from the top does.
                // Other offsets past toolbarHeight leave it as it was.
                if (scrollY <= 0) {
                    binding.titleBinding.tvTitle.setVisibility(View.GONE)
                } else if (scrollY > 0 && (scrollY <= toolbarHeight || oldScrollY < toolbarHeight)) {
                    binding.titleBinding.tvTitle.setVisibility(View.VISIBLE)
                }
            }
        })

        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                loadAppDetail()
            }
        })

        // Overriding the default params makes each recommendation row without its own params fill
        // the list's width and wrap its height.
        binding.recyclerView.setLayoutManager(object : LinearLayoutManager(this) {
            public override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        })
        binding.recyclerView.setAdapter(adapter)
    }

    override fun onDelayedInit() {
        // parseIntent must run first, because loadAppDetail sends packageName, report and
        // isFromCard, which are only filled in here.
        parseIntent(intent)
        // Hides the scroll content and the download bar until the request answers with showContent
        // or showError.
        showLoading()
        loadAppDetail()
        startLoadingAnimation()
    }

    override fun getStatusBarView(): View? {
        return binding.statusView
    }

    public override fun isStatusBarLight(): Boolean {
        return true
    }

    private fun downloadApp() {
        DownloadHelper.startDownload(this, appInfo, report,true,isFromCard)
    }

    private fun parseIntent(intent: Intent?) {
        if (intent == null) return

        // A VIEW link supplies only the packageName query parameter, so report stays empty and
        // isFromCard stays false on that path.
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.getData()
            if (data != null) {
                packageName = data.getQueryParameter("packageName")
            }
        } else {
            // These keys match those written by the companion startActivity; absent extras leave
            // packageName null and report empty.
            packageName = intent.getStringExtra("package_name")
            report = intent.getStringExtra("report") ?: ""
            isFromCard = intent.getBooleanExtra("is_from_card", false)
        }
        // Called even when packageName is null, so the listener is always registered under
        // whatever the intent yielded.
        registerDownloadListener(packageName)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAppDetailBinding {
        return ActivityAppDetailBinding.inflate(inflater)
    }

    /**
     * appInfo is set before the try, so downloads and install or remove refreshes use it even if
     * binding fails. Any failure stops binding where it occurred and is printed only when DebugLog
     * is enabled.
     */
    private fun bindAppInfo(info: DetailedAppEntity) {
        appInfo = info
        try {
            binding.titleBinding.tvTitle.text = info.appName
            ImageLoader.load(
                binding.actAppDetailIvAppIcon,
                SizeUtils.dpToPx(16).toInt(),
                info.appIconUrl,
                R.mipmap.icon_app_soft_logo_placeholder
            )
            binding.appNameText.text = info.appName
            binding.appNameText.maxWidth = SizeUtils.dpToPxRounded(135f).toInt()
            binding.downloadSizeText.text = info.apkFileSizeDesc ?: ""
            binding.downloadCountText.text = info.apkDownloadDesc ?: ""

            // The security tags and category tags follow the same rule: a null or empty list hides
            // the view, and any other list is shown and set.
            val secTags = info.appSecurityList
            if (secTags.isNullOrEmpty()) {
                binding.secondaryLabel.visibility = View.GONE
            } else {
                binding.secondaryLabel.visibility = View.VISIBLE
                binding.secondaryLabel.setTags(secTags)
            }

            val imageUrls = info.appImageList
            bindScreenshots(imageUrls)

            val tagList = info.appTagList
            if (tagList.isNullOrEmpty()) {
                binding.categoryTag.visibility = View.GONE
            } else {
                binding.categoryTag.visibility = View.VISIBLE
                binding.categoryTag.setTags(tagList)
            }

            binding.appVersionText.text = "版本" + info.appVersionName

            // The description view is hidden when the introduction is null or empty, and shown
            // with that text otherwise.
            var intro = info.appIntroduce
            if (!intro.isNullOrEmpty()) {
                binding.expandText.visibility = View.VISIBLE
                binding.expandText.setContent(info.appIntroduce)
            } else {
                binding.expandText.visibility = View.GONE
            }

            val recommendations = info.recommendList
            if (!recommendations.isNullOrEmpty()) {
                // Only the first recommendation's moreFeature becomes the adapter's report string,
                // and it applies to the whole list; a null first entry or a null value gives an
                // empty string.
                val first = recommendations[0]
                val featureText = first?.moreFeature ?: ""
                binding.recyclerView.visibility = View.VISIBLE
                adapter.setReport(featureText)
                adapter.setPackageName(packageName)
                adapter.setItems(recommendations)
            } else {
                binding.recyclerView.visibility = View.GONE
            }

            // Runs last, so the buttons are labelled and synced only if every earlier binding step
            // succeeded.
            updateDownloadState(info)
        } catch (err: Throwable) {
            if (DebugLog.isDebug()) {
                err.printStackTrace()
            }
        }
    }

    private fun bindScreenshots(imageUrls: List<String>?) {
        // Assigned before the empty check, so the shared value is replaced even by null and never
        // keeps an earlier bind's list. The preview activity receives only the tapped position.
        RecommendManager.imageUrls = imageUrls
        if (imageUrls == null || imageUrls.isEmpty()) {
            binding.imageRecycler.visibility = View.GONE
        } else {
            binding.imageRecycler.visibility = View.VISIBLE
            val listener = object : BaseListAdapter.OnItemClickListener {
                public override fun onItemClick(itemView: View, position: Int) {
                    ImagePreviewActivity.startActivity(this@AppDetailActivity, position)
                }
            }
            // A new adapter and layout manager are created on each bind, so a retry replaces the
            // previous screenshot list.
            val screenshotAdapter = ImageDetailAdapter(this, imageUrls)
            binding.imageRecycler.setLayoutManager(
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            )
            binding.imageRecycler.setAdapter(screenshotAdapter)
            screenshotAdapter.setOnItemClickListener(listener)
        }
    }

    private fun updateDownloadState(info: AppEntity?) {
        // The top button always shows the plain label. The bottom one adds the size when known:
        // apkFileSizeDesc "12.5MB" gives "立即下载 (12.5MB)", and null or empty gives the plain label.
        binding.actAppDetailTopDownloadProgress.setNoneStateString("立即下载")
        binding.actAppDetailTopDownloadProgress.updateFromPath(info?.appPackageName)
        if (info == null || info.apkFileSizeDesc.isNullOrEmpty()) {
            binding.actAppDetailBottomDownloadProgress.setNoneStateString("立即下载")
        } else {
            val sizeDesc = info.apkFileSizeDesc
            binding.actAppDetailBottomDownloadProgress.setNoneStateString("立即下载 " + "(" + sizeDesc + ")")
        }
        binding.actAppDetailBottomDownloadProgress.updateFromPath(info?.appPackageName)
    }

    private fun registerDownloadListener(pkgName: String?) {
        // Removing before adding re-registers the single listener under the current package name.
        DeliveryManager.removeListener(downloadListener)
        DeliveryManager.addListener(pkgName, downloadListener)
    }

    private fun loadAppDetail() {
        RecommendManager.requestRecommend(packageName,report,isFromCard,object : RecommendManager.RecommendCallback{
            public override fun onSuccess(detail: DetailedAppEntity?) {
                // A response that arrives after the page has started finishing is ignored, and a
                // null detail counts as an error.
                if (!this@AppDetailActivity.isFinishing()) {
                    if (detail != null) {
                        showContent()
                        bindAppInfo(detail)
                    } else {
                        showError()
                    }
                }
            }

            // Unlike onSuccess, this path does not check isFinishing.
            public override fun onError(code: Int, msg: String?) {
                showError()
            }
        })
    }

    /**
     * showContent, showError and showLoading set the same four views, so exactly one of loading,
     * empty and scroll content is visible after each call. The download bar appears only with
     * content.
     */
    private fun showContent() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        binding.downloadContainer.visibility = View.VISIBLE
    }

    private fun showError() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.downloadContainer.visibility = View.GONE
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.downloadContainer.visibility = View.GONE
    }

    private fun startLoadingAnimation() {
        binding.smallVideo.start()
    }

    /**
     * Unregisters the listener added in registerDownloadListener so DeliveryManager stops calling into this
     * page's views.
     */
    override fun onReleaseResources() {
        DeliveryManager.removeListener(downloadListener)
        binding.smallVideo.stop()
    }

    companion object {
        fun startActivity(context: Context?, packageName: String?, report : String = "",isFromCard : Boolean = false) {
            // A null context makes this a no-op.
            if (context == null) return
            val detailIntent = Intent(context, AppDetailActivity::class.java)
            // Empty package names and reports are left out of the intent; parseIntent then reads
            // them as null and as an empty string.
            if (!packageName.isNullOrEmpty()) {
                detailIntent.putExtra("package_name", packageName)
            }
            if (report.isNotEmpty()){
                detailIntent.putExtra("report", report)
            }
            // Always written, so the flag is explicit even when false.
            detailIntent.putExtra("is_from_card",isFromCard)
            ActivityNavigator.startIntent(context, detailIntent)
        }
    }
}
