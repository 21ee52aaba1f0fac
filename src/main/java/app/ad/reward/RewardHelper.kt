/*
 * Gathers helpers for the reward flow: text and input checks, bitmap shrinking and Base64
 * encoding, the app signature's SHA1, location permission prompts, Alipay account authorization,
 * the install channel, and reward ads and payouts. The location prompts share two pieces of state:
 * the LOCATION_KEY flag in PermissionStore, which each prompt reads first and which a refusal or a
 * finished request turns off, and the in-memory permissionDialogShown guard. Rewards run in order:
 * showReward fetches inspire info, may play a full-screen ad through InspireAdCallback, and
 * otherwise goes straight to fetchReward, which picks the endpoint by Reward type and hands its
 * result to the caller's callback.
 */
package app.ad.reward

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ad.feed.AdLoader
import base.coroutine.AppScope
import app.lib.core.base.util.Md5Util
import app.base.common.util.prefs.store.PermissionStore
import app.lib.core.location.CityLocation
import app.net.api.WalletRepository
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.LotteryEvent
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.model.beans.RewardBean
import com.alipay.sdk.app.OpenAuthTask
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.channel.reader.util.ChannelReader

object RewardHelper {
    /**
     * Key into PermissionStore for whether location prompts may still appear; it reads as true
     * when never written, and becomes false once the user refuses in a dialog or once
     * requestLocationWithCallback gets a result.
     */
    const val LOCATION_KEY = "location"

    /**
     * Guard used only by showLocationDialog and its button handlers; it lives in memory only, so
     * it starts false in each new process.
     */
    var permissionDialogShown = false

    /**
     * 字体加粗
     *
     * @param arr 需要加粗的TextView
     */
    fun setTextBold(vararg arr: TextView) {
        for (textView in arr) {
            // Fake bold thickens the strokes when drawn while keeping the same typeface;
            // clearTextBold turns it off again.
            textView.paint.isFakeBoldText = true
        }
    }

    /**
     * 字体取消加粗
     *
     * @param arr 需要取消加粗的TextView
     */
    fun clearTextBold(vararg arr: TextView) {
        for (textView in arr) {
            textView.paint.isFakeBoldText = false
        }
    }


    /**
     * 验证是否是密码
     *
     * @param str 密码
     * @return 是否是密码
     */
    fun isValidPassword(str: String): Boolean {
        // Scans for at least one digit and one letter, then the regex limits the whole string to 6
        // to 18 ASCII letters or digits; for example abc123 passes, abcdef fails for lacking a
        // digit, and ab12 fails for length.
        var isNumber = false
        var isLetter = false
        for (i in str.indices) {
            if (Character.isDigit(str[i])) {
                isNumber = true
            } else if (Character.isLetter(str[i])) {
                isLetter = true
            }
        }
        return isNumber && isLetter && str.matches(Regex("^[a-zA-Z0-9]{6,18}$"))
    }


    /**
     * 判断是否为有效手机号
     *
     * @param mobile 手机号码
     */
    fun isValidMobile(mobile: String): Boolean {
        // The pattern needs a leading 1, a second digit from 3 to 9, then nine more digits;
        // matches() tests the whole string, so 13812345678 passes while 12812345678 or a 12-digit
        // number fails.
        val pattern = Pattern.compile("^(1[3456789])[0-9]{9}")
        val matcher = pattern.matcher(mobile)
        return mobile.length == 11 && matcher.matches()
    }


    fun bitmapToPngBytes(bitmap: Bitmap?): ByteArray? {
        // Returns null for a null bitmap; PNG is lossless, so the quality value 100 has no effect
        // on the output.
        if (null != bitmap) {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bytes = baos.toByteArray()
            try {
                baos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bytes
        }
        return null
    }

    fun bitmapToBase64(src: Bitmap): String? {
        // Shrinks first through scaleBitmap, so the encoded image has a long side between about
        // 100 and 200 pixels; a failed decode there returns null before any stream is opened.
        val bitmap = scaleBitmap(src, true)
        var baos: ByteArrayOutputStream? = null
        return try {
            if (bitmap == null) {
                return null
            }
            baos = ByteArrayOutputStream()
            // JPEG drops any transparency, and Base64.DEFAULT inserts line breaks, so the returned
            // string is split into lines.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.flush()
            baos.close()
            val bitmapBytes: ByteArray = baos.toByteArray()
            Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                baos?.let {
                    it.flush()
                    it.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When scale is true the bitmap must not be null, since the null byte array from
     * bitmapToPngBytes is forced with !! and throws; when scale is false the input is returned
     * unchanged.
     */
    fun scaleBitmap(bitmap: Bitmap?, scale: Boolean): Bitmap? {
        if (scale) {
            val options = BitmapFactory.Options()
            // The bitmap is encoded to PNG, decoded once with inJustDecodeBounds to read only its
            // size, then decoded again with a sample size.
            options.inJustDecodeBounds = true
            val compressBitmap = bitmapToPngBytes(bitmap)
            BitmapFactory.decodeByteArray(compressBitmap, 0, compressBitmap!!.size, options)
            val longSide =
                if (options.outWidth > options.outHeight) options.outWidth else options.outHeight
            // Sample size is the long side divided by 100, at least 1; the decoder rounds it down
            // to a power of two, so a 1080x1920 bitmap gives 19, used as 16, and comes out with a
            // long side of 120.
            var scale: Int = longSide / 100
            if (scale <= 0) {
                scale = 1
            }
            options.inSampleSize = scale
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeByteArray(compressBitmap, 0, compressBitmap.size, options)
        }
        return bitmap
    }

    /**
     * 获取应用签名的SHA1值
     *
     * @param context
     * @return
     */
    fun getSignatureSha1(context: Context): String? {
        try {
            val info = context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_SIGNATURES
            )
            val signs = info.signatures
            // Only the first signature in the package info is hashed.
            val sign = signs[0]
            val md: MessageDigest = MessageDigest.getInstance("SHA1")
            //计算签名的SHA1摘要
            val digest: ByteArray = md.digest(sign.toByteArray())
            //字节到十六进制的格式转换
            val hexString = StringBuffer()
            // Each digest byte is masked to 0..255, written as upper-case hex padded to two digits
            // and followed by a colon, so byte 0x0A becomes 0A:. The trailing colon is cut
            // afterwards, giving 59 characters for the 20-byte SHA1.
            for (b in digest) {
                val appendString = Integer.toHexString(0xFF and b.toInt())
                    .uppercase(Locale.US)
                if (appendString.length == 1) {
                    hexString.append("0")
                }
                hexString.append(appendString)
                hexString.append(":")
            }
            val s = hexString.toString()
            return s.substring(0, s.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 生成唯一的缓存文件名
     *
     * @param file
     * @return
     */
    private fun buildCacheFileName(file: File?): String? {
        // Null input gives null.
        if (null == file) {
            return null
        }
        val filePath = file.name
        // Splits at the first dot, so archive.tar.gz keeps tar.gz as suffix; the part before it is
        // joined with the current time and a random UUID and passed to Md5Util.md5, so each call
        // differs for the same file. A name without a dot gets no suffix.
        val start = filePath.indexOf(".")
        return if (start >= 0) {
            val suffix = filePath.substring(start + 1)
            val prefix = filePath.substring(0, start)
            val newName = prefix + System.currentTimeMillis() + UUID.randomUUID()
            return Md5Util.md5(newName) + "." + suffix
        } else {
            val newName = filePath + System.currentTimeMillis() + UUID.randomUUID()
            return Md5Util.md5(newName)
        }
    }

    //请求位置信息权限并处理权限结果
    fun requestLocationPermission(fragment: Fragment) {
        val activity = fragment.requireActivity()
        // Reading true means not yet refused; a stored false ends the method with no dialog.
        val flag = PermissionStore.getValue(activity, LOCATION_KEY, true)
        //不需要弹框
        if (!flag) {
            return
        }
        val context: Context = fragment.requireContext()
        val hasFineLocation = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val hasCoarseLocation = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // The dialog appears only when neither fine nor coarse location is held; holding either
        // one skips it.
        if (!hasFineLocation && !hasCoarseLocation) {
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setTitle("权限说明")
                .setMessage("为了便于为您提供更好的服务，我们将获取您的地理信息，您是否同意App获取定位权限？")
                .setPositiveButton("同意") { i, j ->
                    onFragmentAgreeClick(fragment, i, j)
                }
                .setNegativeButton("拒绝") { i, j ->
                    onFragmentDenyClick(fragment, i, j)
                }
            // 显示弹窗
            builder.show()
        }
    }


    private fun onFragmentAgreeClick(fragment: Fragment, i: DialogInterface, j: Int) {
        // Asks for fine location and phone state together; the result arrives later in
        // onFragmentPermissionResult.
        PermissionX.init(fragment)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
            .request { allGranted, grantedList, deniedList ->
                onFragmentPermissionResult(fragment,allGranted, grantedList, deniedList)
            }
    }

    private fun onFragmentDenyClick(fragment: Fragment, i: DialogInterface, j: Int) {
        // 用户拒绝了权限请求
        val activity=fragment.requireActivity()
        // Storing the refusal makes requestLocationPermission and showLocationDialog return early
        // from then on, and requestLocationWithCallback go straight to its callback.
        PermissionStore.putValue(activity, LOCATION_KEY, false)
    }

    private fun onFragmentPermissionResult(fragment: Fragment,allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // Only a granted fine location counts; coarse alone or phone state alone triggers nothing.
        // Ads are loaded for the fragment only on this path, unlike the activity variant.
        if (Manifest.permission.ACCESS_FINE_LOCATION in grantedList) {
            CityLocation.onLocationGranted()
            CityLocation.loadAds(fragment)
        }
    }

    fun showLocationDialog(activity: FragmentActivity, callback: () -> Unit) {
        // The callback runs only from the dialog's dismiss listener, so when the flag is false, a
        // location permission is already held, or another dialog is open, this method returns
        // without ever calling it.
        val flag = PermissionStore.getValue(activity, LOCATION_KEY, true)
        //不需要弹框
        if (!flag) {
            return
        }
        // 检查位置权限
        val fineLocation = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarseLocation = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // permissionDialogShown stops a second dialog from stacking while one is open. Closing the
        // dialog in any way resets it.
        if (!permissionDialogShown && !fineLocation && !coarseLocation) {
            // 弹出提示框
            permissionDialogShown = true
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("权限说明")
                .setMessage("当前商品列表需要开启定位服务，我们将获取您的地理信息，您是否同意App获取定位权限？")
                .setPositiveButton("同意") { i, j ->
                    onActivityAgreeClick(activity, i, j)
                }
                .setNegativeButton("拒绝") { i, j ->
                    onActivityDenyClick(activity, i, j)
                }
                .setOnDismissListener {
                    permissionDialogShown = false
                    // 对话框关闭时调用传入的回调方法
                    callback.invoke()
                }
            // 显示弹窗
            builder.show()
        }
    }

    // 用户同意后请求定位权限
    private fun onActivityAgreeClick(activity: FragmentActivity, i: DialogInterface, j: Int) {
        PermissionX.init(activity)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
            .request { allGranted, grantedList, deniedList ->
                onActivityPermissionResult(allGranted, grantedList, deniedList)
            }
        // Cleared here before the permission result arrives; the dismiss listener clears it again.
        permissionDialogShown = false
    }

    private fun onActivityDenyClick(activity: FragmentActivity, i: DialogInterface, j: Int) {
        // 用户拒绝了权限请求
        PermissionStore.putValue(activity, LOCATION_KEY, false)
        permissionDialogShown = false
    }

    private fun onActivityPermissionResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // Unlike the fragment path, nothing is loaded here; only the granted state is passed to
        // CityLocation.
        if (Manifest.permission.ACCESS_FINE_LOCATION in grantedList) {
            CityLocation.onLocationGranted()
        }
    }


    // 判断是否有权限
    fun hasLocationPermission(activity: FragmentActivity): Boolean {
        // Either fine or coarse location counts here, matching the checks that decide whether a
        // dialog is shown.
        return PermissionX.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionX.isGranted(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
    }

    // 供Activity使用的权限请求方法
    //若不需要弹框则直接调用回调函数，否则请求权限并在结果返回后调用回调函数。
    fun requestLocationWithCallback(activity: FragmentActivity, callback: () -> Unit) {
        // No explanatory dialog is shown here; while the flag is true the system request is made
        // directly and the callback runs after the result, and when it is false the callback runs
        // at once.
        val flag = PermissionStore.getValue(activity, LOCATION_KEY, true)
        //不需要弹框
        if (!flag) {
            callback.invoke()
            return
        }
        PermissionX.init(activity)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
            .request { allGranted, grantedList, deniedList ->
                onActivityPermissionResultWithCallback(activity, callback, allGranted, grantedList, deniedList)
            }
    }

    // 处理权限请求结果
    private fun onActivityPermissionResultWithCallback(
        activity: FragmentActivity,
        callback: () -> Unit,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // Location may be granted while the phone state, asked for with it, is denied.
        if (Manifest.permission.ACCESS_FINE_LOCATION in grantedList) {
            CityLocation.onLocationGranted()
        }
        // The flag is turned off whatever the outcome, so later calls go straight to the callback
        // without asking again.
        PermissionStore.putValue(activity, LOCATION_KEY, false)
        // 调用传入的回调函数
        callback.invoke()
    }



    fun startAlipayAuth(
        url: String,
        activity: Activity,
        f: (authCode: String) -> Unit
    ) {
        // An empty url stops the flow with a toast and f is never called.
        if (url.isEmpty()) {
            ToastUtils.showShort("服务异常，支付宝提现限制")
            return
        }
        val param = HashMap<String, String?>()
        param["url"] = url
        var authInfo = activity.getString(R.string.deep_ali_scheme)
        // On success the auth_code value in the result bundle is passed to f; if the bundle lacks
        // it, toString on null hands f the text null. Any other result code shows memo as a toast
        // and skips f.
        OpenAuthTask(activity).execute(
            authInfo,
            OpenAuthTask.BizType.AccountAuth, param,
            { resultCode, memo, bundle -> // 解析结果取得授权信息
                if (resultCode == OpenAuthTask.OK) {
                    f(bundle.get("auth_code").toString())
                } else {
                    ToastUtils.showShort(memo)
                }
            },
            true
        )
    }

    fun getChannel(): String {
        // Prefers the channel ChannelReader finds for the application; a null or empty value falls
        // back to ChannelHolder.INSTANCE.
        return if (ChannelReader.getChannel(BaseApplication.getInstance()) != null && ChannelReader.getChannel(BaseApplication.getInstance())!!.isNotEmpty()) {
            ChannelReader.getChannel(BaseApplication.getInstance())!!
        } else {
            ChannelHolder.INSTANCE.getChannel()
        }
    }

    fun showRewardAd(
        name: String,
        type: String,
        activity: Activity,
        onLoad: (Boolean) -> Unit,
        onEcpm: (ecpm: String) -> Unit
    ) {
        // Mutable boxes shared by the timer below and RewardVideoCallback, so whatever the
        // callback stores in isLoaded within three seconds is what onLoad receives.
        val rewardVerified = Ref.BooleanRef()
        val isLoaded = Ref.BooleanRef()
        // 3秒后在主线程回调当前加载状态
        AppScope.launch(Dispatchers.IO) {
            // onLoad fires after three seconds on the main thread whatever the ad's state,
            // reporting false while isLoaded is still unset.
            delay(3000)
            withContext(Dispatchers.Main) {
                onLoad(isLoaded.element)
            }
        }
        AdLoader.showRewardVideo(
            name,
            type,
            activity,
            RewardVideoCallback(onLoad, rewardVerified, onEcpm, isLoaded)
        )
    }
    fun showReward(
        context: AppCompatActivity,
        type: Reward,
        from: String = "",
        code: String = "",
        chatId: String = "",
        f:  (detail: RewardBean?) -> Unit
    ) {
       // An error or null result ends silently, so f is never called on those paths.
       AppScope.launch {
            val res = WalletRepository.getInspireInfo(chatId, type = type.value)
            when (res) {
                is APIResult.Success -> {
                    withContext(Dispatchers.Main) {
                        // The lottery event is posted on every successful fetch, whether or not an
                        // ad follows.
                        LiveEventBus.get(LotteryEvent::class.java).post(LotteryEvent())
                        // When the server asks for an ad, InspireAdCallback receives the type, the
                        // full result, from, code and f; otherwise the reward is claimed at once
                        // with the returned id.
                        if (res.data.is_show_ad) {
                            AdLoader.loadFullScreenVideoByName(
                                "激励结束",
                                context, "YOUR_AD_CODE_ID",
                                InspireAdCallback(type,res,from,code,f)
                            )
                        } else {
                            fetchReward(type, res.data.id, from, code) {
                                f(it)
                            }
                        }
                    }
                }

                is APIResult.Error, null -> {}
            }
        }
    }

    fun fetchReward(
        type: Reward, id: Int,
        from: String = "", code: String = "",
        f: (detail: RewardBean?) -> Unit
    ) {
        AppScope.launch {
            withContext(Dispatchers.Main) {
                // With no else branch this when covers every Reward value: three use
                // getRewardDetail, Fast uses getRewardInfo, and WITHDRAWALS and Lottery call
                // claimInspireReward, the only path that sends from and code.
                val response = when (type) {
                    Reward.EVENT -> WalletRepository.getRewardDetail(inspire_id = id)
                    Reward.POPU -> WalletRepository.getRewardDetail(inspire_id = id)
                    Reward.RedEnvelope -> WalletRepository.getRewardDetail(inspire_id = id)
                    Reward.Fast -> WalletRepository.getRewardInfo(inspire_id = id)
                    Reward.WITHDRAWALS, Reward.Lottery ->
                        WalletRepository.claimInspireReward(from, id, code)
                }
                // f is called once for each of the three outcomes: with the data on success, with
                // null after a toast of the error message, or with null for a null response.
                when (response) {
                    is APIResult.Success -> {
                        f(response.data)
                    }

                    is APIResult.Error -> {
                        ToastUtils.showShort(response.exception.msg)
                        f(null)
                    }

                    null -> f(null)
                }
            }
        }
    }
}
