/*
 * Backs a screen with a paged list of square entries, a post-with-images submission and a friend
 * request, publishing results through LiveData. Paging shares state across calls: currentPage and
 * squareList persist between requests. refresh() restarts at page 1, and loadNextPage() advances
 * the page before requesting it. When a page comes back empty or fails, the counter steps back, so
 * the next call asks for the same page again. uploadComplaint() uploads each picture that has no
 * URL yet, then sends the text with all URLs, and addFriend() toasts based on whether validation
 * is required.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.IsNeedAuthBean
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xianxin.bean.SquareInfoBean
import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable

class SquareViewModel: BaseViewModel() {
    /**
     * Sent as "size" on every page request.
     */
    private val pageSize = 20
    /**
     * One-based page index, raised before the request is made and lowered again if that page
     * yields nothing.
     */
    private var currentPage = 1
    /**
     * Grows across pages, and the same list instance is posted to squares after every successful
     * load.
     */
    private val squareList = mutableListOf<SquareInfoBean>()


    /**
     * Null means the last load failed; otherwise it holds every entry loaded so far.
     */
    val squares=MutableLiveData<List<SquareInfoBean>?>()
    val complaintResult=MutableLiveData<Boolean>()
    /**
     * For example, from page 2 this requests page 3; if page 3 is empty or fails, currentPage
     * returns to 2.
     */
    fun loadNextPage(){
        currentPage++
        requestSquarePage()
    }
    private fun requestSquarePage(){
        val params=HashMap<String,Any>()
        params["current"]=currentPage
        params["size"]=pageSize
        Net.getInstance().create(SquareApi::class.java).getSquareInfoPage(params)
            .compose(applyObservableSchedulers())
            .subscribe(object :NetObserver<BaseNetBean<PageBean<SquareInfoBean>>>(view){
                override fun onSuccess(t: BaseNetBean<PageBean<SquareInfoBean>>) {
                    // Clearing happens only on a successful first-page response, so a failed
                    // refresh leaves earlier entries in squareList.
                    if(currentPage==1)
                        squareList.clear()
                    val records=t.body?.records
                    if(records.isNullOrEmpty()){
                        // Nothing new on this page: step the page counter back
                        if (currentPage>1)
                            currentPage--
                    }else{
                        squareList.addAll(records)
                    }
                    squares.value=squareList
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Rolls back the optimistic increment from loadNextPage so the failed page is
                    // requested again.
                    if (currentPage>1)
                        currentPage--
                    squares.value=null
                }

            })
    }

    fun refresh(){
        currentPage=1
        requestSquarePage()
    }

    fun uploadComplaint(loveBeclaration: String,picPaths:List<SelectorPictureAdapter.PictureItem>){
        view?.showLoadingDialog()
        Observable.fromIterable(picPaths)
            .flatMap { item->
                if (item.url.isEmpty())
                    // Writes the uploaded URL back onto the item, so a later retry skips pictures
                    // that already uploaded.
                    item.url=XOSSClient.getInstance().uploadFile("complain/",item.localPath)
                Observable.just(item)
            }.toList()
            .flatMapObservable { t->
                val imgUrls= arrayListOf<String>()
                t.forEach {
                    imgUrls.add(it.url)
                }
                // The request runs only after every picture has a URL, sending the text and the
                // URL list together.
                Net.getInstance().create(SquareApi::class.java)
                    .addSquareInfo(mapOf("loveBeclaration" to loveBeclaration, "squareImgs" to imgUrls))
            }.compose(applyObservableSchedulers())
            .subscribe(object :NetObserver<BaseNetBean<Any>>(){
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view?.dismiss()
                    complaintResult.value=true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismiss()
                    complaintResult.value=false
                }

            })
    }
    /**
     * Shows a loading dialog, which both callbacks dismiss.
     */
    fun addFriend(userId: String, reqMsg: String = "") {
        view?.showLoadingDialog()
        FriendNet.checkNeedAuth(userId, reqMsg)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<IsNeedAuthBean?>>(view) {
                override fun onSuccess(t: BaseNetBean<IsNeedAuthBean?>) {
                    view?.dismiss()
                    // A value of 1 means the request awaits validation; any other value, or a
                    // missing body, shows the success message.
                    if (t.body?.isNeedAuth == 1) {
                        ToastUtil.show(activity2.getString(R.string.wait_friend_validate))
                    } else {
                        ToastUtil.show(activity2.getString(R.string.add_friend_success))
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismiss()
                }
            })
    }
}
