/*
 * Stand-in for the app's backend HTTP API (the api/chat/... and api/merkava/... endpoints that the Retrofit
 * services in cn.net.mideza.jinbao.net.services declare), which can't be had here. A small in-memory server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson), seeded from stubs/server/seed.json. Every answer is an
 * APIResponse {"status":0,"message":..,"data":..}; errors carry a non-zero status, 1004 = logged out.
 * The token comes in the X-Buding-Access-Token header (or the __vcard_sid__ cookie of web pages); a request
 * without one is served as the user of its device (X-Buding-Android-Id), made the first time the device is seen,
 * which takes the number of a sign-in from that device with a number no user has, while it has none.
 * SMS codes are printed instead of sent. WeChat can't be asked here, so it takes WeChat codes of the form
 * "wx-code-<id>" (the tests send them) and refuses others; the one-key stand-in's tokens are "onekey-<phone>".
 * A phone that asks again while its code is still valid must first pass an image captcha (api/captcha/image:
 * four digits drawn as segments). It also serves the pages of stubs/server/web at
 * /h5/<name>.html, and a placeholder file as the update's apk.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO
import java.util.UUID

/** A failed call: answered as {"status":status,"message":message,"data":null}. */
class ApiError(val status: Int, message: String) : Exception(message)

class BackendServer private constructor(seedFile: File, port: Int) {

    private class User(
        val id: Int, var phone: String, var nickname: String, var headImg: String, var balance: Long,
        var wxOpenId: String = "", var alipayAuthed: Boolean = false, var videos: Int = 0,
        var pendingWin: Int = -1, var extraClaimed: Boolean = false, val readChats: MutableSet<String> = HashSet()
    )

    private class Inspire(val id: Int, val userId: Int, val type: Int, val chatId: String, var claimed: Boolean = false)
    private class Entry(val userId: Int, val cents: Long, val title: String, val comment: String) {
        val at = System.currentTimeMillis()
    }
    private class Account(val id: Int, val userId: Int, var realName: String, var number: String)
    private class Req(val q: Map<String, String>, val user: User?) {
        fun str(name: String) = q[name] ?: ""
        fun int(name: String) = q[name]?.trim()?.toIntOrNull() ?: 0
        fun user() = user ?: throw ApiError(1004, "登录状态已过期，请重新登录")
    }

    private val gson = Gson()
    private val seed = JsonParser.parseString(seedFile.readText(Charsets.UTF_8)).asJsonObject
    private val webDir = File("stubs/server/web")
    private val random = SecureRandom()
    private val users = ArrayList<User>()
    private val tokens = HashMap<String, Int>()
    private val devices = HashMap<String, Int>()
    private val smsCodes = HashMap<String, Pair<String, Long>>()
    private val captchas = LinkedHashMap<String, String>()
    private val inspires = ArrayList<Inspire>()
    private val entries = ArrayList<Entry>()
    private val accounts = ArrayList<Account>()
    private val reports = ArrayList<Map<String, String>>()
    private var nextId = 1000
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl: String = "http://127.0.0.1:${http.address.port}/"

    init {
        for (e in seed.getAsJsonArray("users").map { it.asJsonObject }) {
            val u = User(e["id"].asInt, e["phone"].asString, e["nickname"].asString, e["head_img"].asString, e["balance"].asLong)
            users += u
            e["token"]?.let { tokens[it.asString] = u.id }
        }
        http.createContext("/") { ex -> handle(ex) }
        http.start()
    }

    fun stop() = http.stop(0)

    /** Balance in yuan ("0.30") of the user with [phone], null if there is none. */
    @Synchronized fun balance(phone: String): String? = users.firstOrNull { it.phone == phone }?.let { yuan(it.balance) }

    /** The last SMS code issued to [phone] and not yet used. */
    @Synchronized fun lastSmsCode(phone: String): String? = smsCodes[phone]?.first

    /** The digits of the last captcha image served and not yet used. */
    @Synchronized fun lastCaptchaCode(): String? = captchas.values.lastOrNull()

    /** Recorded ad/behavior and app/behavior reports: "path", "user" and the request's parameters. */
    @Synchronized fun reports(): List<Map<String, String>> = ArrayList(reports)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            if (path.startsWith("h5/")) return servePage(ex, path.removePrefix("h5/"))
            if (path == "download/jinbao.apk") return send(ex, 200, "application/vnd.android.package-archive", "placeholder apk")
            val q = params(ex)
            if (path == "api/captcha/image") return send(ex, 200, "image/png", captchaImage(q["captcha_id"] ?: ""))
            val env = JsonObject()
            synchronized(this) {
                try {
                    val data = route("${ex.requestMethod} $path", Req(q, tokenUser(ex)))
                    env.addProperty("status", 0)
                    env.addProperty("message", "ok")
                    env.add("data", gson.toJsonTree(data))
                } catch (e: ApiError) {
                    env.addProperty("status", e.status)
                    env.addProperty("message", e.message)
                    env.add("data", JsonNull.INSTANCE)
                }
            }
            send(ex, 200, "application/json; charset=utf-8", env.toString().replace("{base}", baseUrl))
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain; charset=utf-8", e.toString())
        } finally {
            ex.close()
        }
    }

    private fun route(key: String, r: Req): Any? = when (key) {
        "GET api/merkava/sms" -> sms(r.str("mobile"), r.str("captcha_id"), r.str("captcha_code"))
        "POST api/chat/login" -> {
            checkSms(r.str("mobile"), r.str("sms_code"))
            login(userByPhone(r.str("mobile"), r.user))
        }
        "POST api/merkava/mobile_validate/login" -> oneKeyLogin(r.str("code"), r.user)
        "POST api/chat/wechat/login" -> wechatLogin(r)
        "GET api/merkava/user_info" -> mapOf("user_info" to info(r.user()))
        "GET api/merkava/delete_user" -> deleteUser(r.user())
        "GET api/merkava/messages" -> r.user().let { mapOf("messages" to page(list("messages"), r)) }
        "GET api/merkava/clipboard/token" -> mapOf("popup_info" to seed.getAsJsonObject("tokens")[r.str("token").trim()])
        "GET api/merkava/config/init" -> seed["config"]
        "POST api/chat/ad/behavior", "POST api/chat/app/behavior" -> report(key, r)
        "GET api/chat/new_act" -> newAct(r.user())
        "GET api/merkava/popup_windows" -> seed.getAsJsonObject("popup_windows")[r.str("page_type")] ?: JsonObject()
        "GET api/merkava/search/rc" ->
            mapOf("key_word" to r.str("key_word"), "goods" to goods { it.str("title").contains(r.str("key_word")) })
        "GET api/chat/popup" -> floatPopup(r.user())
        "GET api/chat/home" -> chatHome(r.user)
        "GET api/chat/info" -> chatInfo(r)
        "GET api/merkava/app_home" -> seed["home"]
        "GET api/merkava/shopping/conf" -> seed["shop"]
        "GET api/merkava/home/goods" -> mapOf("goods" to page(goods {
            (r.int("type") == 0 || it["shop_type"]?.asInt == r.int("type")) &&
                (r.str("supplier_name").isEmpty() || it.str("supplier_name") == r.str("supplier_name"))
        }, r))
        "GET api/merkava/supplier/goods" -> mapOf("goods" to page(goods {
            it.str("supplier_name") == r.str("param") || it.str("shop_name") == r.str("param")
        }, r))
        "GET api/merkava/my" -> mine(r)
        "GET api/merkava/recommends" -> mapOf("recommends" to page(goods { true }, r))
        "GET api/merkava/privileges" -> seed["privileges"]
        "POST api/merkava/task" -> task(r.user())
        "POST api/merkava/wechat/bind" -> bindWechat(r.user(), r.str("code"))
        "POST api/chat/withdrawal/apply" -> withdraw(r.user(), r.str("amount"), r.str("way"), r.str("code"), "提现到支付宝")
        "POST api/merkava/withdrawals" -> {
            val acc = accounts.firstOrNull { it.userId == r.user().id && it.id == r.int("account_id") }
                ?: throw ApiError(2008, "提现账号不存在")
            withdraw(r.user(), r.str("amount"), r.str("account_way"), acc.number, "提现到${acc.realName}的账户")
        }
        "GET api/merkava/withdrawals" -> withdrawals(r)
        "GET api/merkava/wallet" -> r.user().let { mapOf("balance" to yuan(it.balance), "rc_account" to account(it)) }
        "POST api/merkava/rc_account", "PUT api/merkava/rc_account" -> editAccount(r, key.startsWith("PUT"))
        "GET api/merkava/rclist" -> mapOf("receipts" to page(incomes(r.user()).map {
            mapOf("amount" to it.cents / 100f, "title" to it.title, "amount_str" to "+" + yuan(it.cents),
                "created_at" to time(it.at), "target" to "")
        }, r))
        "GET api/merkava/task_reward" -> mapOf("task_reward" to page(incomes(r.user()).map {
            mapOf("amount" to it.cents / 100f, "title" to it.title, "comment" to it.comment,
                "amount_str" to "+" + yuan(it.cents), "rc_settle_at" to time(it.at))
        }, r))
        "GET api/merkava/wallet_list" -> r.user().let { u ->
            val mine = entries.filter { it.userId == u.id }
            mapOf("balance" to yuan(u.balance), "total_income" to yuan(mine.filter { it.cents > 0 }.sumOf { it.cents }),
                "total_withdrawal" to yuan(-mine.filter { it.cents < 0 }.sumOf { it.cents }))
        }
        "GET api/merkava/save_money" -> r.user().let { mapOf("save_money" to yuan(0)) }
        "GET api/chat/withdrawal/conf" -> withdrawalConf(r.user())
        "POST api/chat/stats/inspire" -> inspire(r.user(), r.int("type"), r.str("chat_id"))
        "POST api/chat/reward/red" -> r.user().let { u ->
            if (r.int("inspire_id") == 0) pay(u, rand("red"), "抢红包")
            else claim(u, r.int("inspire_id")) { pay(u, rand("red"), "看视频红包") }
        }
        "POST api/chat/reward/speed" -> r.user().let { u -> claim(u, r.int("inspire_id")) { pay(u, rand("speed"), "提速奖励") } }
        "POST api/chat/reward/turntable" -> turntableReward(r.user(), r)
        "GET api/chat/turntable_conf" -> turntableConf(r.user())
        "POST api/chat/reward/extra" -> extraReward(r.user(), r.str("code"))
        else -> throw ApiError(404, "no such endpoint: $key")
    }

    // ---------- account ----------

    private fun sms(phone: String, captchaId: String, captchaCode: String): Any {
        if (!phone.matches(Regex("1\\d{10}"))) throw ApiError(1912, "手机号格式不正确")
        val sentAt = smsCodes[phone]?.second
        if (sentAt != null && System.currentTimeMillis() - sentAt <= rewards()["sms_ttl_seconds"].asLong * 1000) {
            if (captchaId.isBlank()) throw ApiError(1913, "请输入图形验证码")
            if (captchas.remove(captchaId) != captchaCode.trim()) throw ApiError(1914, "图形验证码错误")
        }
        val code = String.format(Locale.US, "%06d", random.nextInt(1_000_000))
        smsCodes[phone] = code to System.currentTimeMillis()
        println("SMS code for $phone: $code")
        return emptyMap<String, Any>()
    }

    /** A new four-digit code for [id], drawn in seven-segment digits. */
    @Synchronized private fun captchaImage(id: String): ByteArray {
        val code = String.format(Locale.US, "%04d", random.nextInt(10_000))
        captchas[id] = code
        val image = BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color.WHITE
        g.fillRect(0, 0, 80, 32)
        g.color = java.awt.Color.DARK_GRAY
        val segments = arrayOf(intArrayOf(2, 2, 10, 2), intArrayOf(12, 4, 2, 10), intArrayOf(12, 16, 2, 10),
            intArrayOf(2, 26, 10, 2), intArrayOf(0, 16, 2, 10), intArrayOf(0, 4, 2, 10), intArrayOf(2, 14, 10, 2))
        val masks = intArrayOf(0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F)
        code.forEachIndexed { i, c ->
            segments.forEachIndexed { k, (x, y, w, h) -> if (masks[c - '0'] shr k and 1 == 1) g.fillRect(6 + i * 18 + x, 1 + y, w, h) }
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun checkSms(phone: String, code: String) {
        val (sent, at) = smsCodes[phone] ?: throw ApiError(1911, "短信验证码已过期，请重新获取")
        if (System.currentTimeMillis() - at > rewards()["sms_ttl_seconds"].asLong * 1000) {
            smsCodes.remove(phone)
            throw ApiError(1911, "短信验证码已过期，请重新获取")
        }
        if (sent != code.trim()) throw ApiError(1915, "短信验证码错误")
        smsCodes.remove(phone)
    }

    /** The user with [phone]; else the device's user, if it has no number yet, takes it; else a new user. */
    private fun userByPhone(phone: String, device: User?) = users.firstOrNull { it.phone == phone }
        ?: device?.takeIf { it.phone.isEmpty() }?.also { it.phone = phone }
        ?: User(nextId++, phone, "用户" + phone.takeLast(4), "", 0).also { users += it }

    private fun login(u: User): Any {
        val token = UUID.randomUUID().toString()
        tokens[token] = u.id
        return mapOf("access_token" to token, "user_info" to info(u))
    }

    private fun oneKeyLogin(code: String, device: User?): Any {
        val phone = code.removePrefix("onekey-")
        if (!code.startsWith("onekey-") || !phone.matches(Regex("1\\d{10}"))) {
            throw ApiError(1744, "一键登录失败，请使用验证码登录")
        }
        return login(userByPhone(phone, device))
    }

    private fun wxOpenId(code: String) = code.removePrefix("wx-code-")
        .takeIf { code.startsWith("wx-code-") && it.isNotEmpty() } ?: throw ApiError(1744, "微信授权失败")

    private fun wechatLogin(r: Req): Any {
        val openId = wxOpenId(r.str("code"))
        users.firstOrNull { it.wxOpenId == openId }?.let { return login(it) }
        val phone = r.str("mobile")
        if (phone.isEmpty()) throw ApiError(1917, "请绑定手机号")
        checkSms(phone, r.str("sms_code"))
        val u = userByPhone(phone, r.user)
        if (u.wxOpenId.isNotEmpty()) throw ApiError(1918, "手机号已绑定其他微信账号")
        u.wxOpenId = openId
        return login(u)
    }

    private fun bindWechat(u: User, code: String): Any {
        val openId = wxOpenId(code)
        if (users.any { it.wxOpenId == openId && it !== u }) throw ApiError(1918, "该微信已绑定其他账号")
        u.wxOpenId = openId
        return mapOf("user_info" to info(u))
    }

    private fun deleteUser(u: User): Any {
        users.remove(u)
        tokens.values.removeAll { it == u.id }
        devices.values.removeAll { it == u.id }
        accounts.removeAll { it.userId == u.id }
        return emptyMap<String, Any>()
    }

    private fun info(u: User) = mapOf("id" to u.id, "nickname" to u.nickname, "head_img" to u.headImg)

    // ---------- app, chats, pages ----------

    private fun report(key: String, r: Req): Any {
        reports += LinkedHashMap(r.q).apply {
            put("path", key.substringAfter(' '))
            put("user", r.user?.id?.toString() ?: "")
        }
        return emptyMap<String, Any>()
    }

    private fun newAct(u: User): Any {
        val act = seed.getAsJsonObject("new_act")
        val total = act["total_num"].asInt
        val watched = inspires.count { it.userId == u.id && it.type == 6 }
        return mapOf("is_show" to act["is_show"].asBoolean, "total_num" to total,
            "need_num" to maxOf(0, total - watched), "target" to act.str("target"))
    }

    private fun floatPopup(u: User): Any {
        val popup = seed.getAsJsonObject("popup").deepCopy()
        val table = popup.getAsJsonObject("turntable")
        val d = table["d"].asInt
        val n = minOf(d, inspires.count { it.userId == u.id && it.type == 7 })
        table.addProperty("n", n)
        table.addProperty("has_count", d - n)
        table.addProperty("status", if (n >= d) 1 else 0)
        if (u.alipayAuthed) popup.addProperty("need_auth", 0)
        return popup
    }

    private fun chatHome(u: User?): Any = mapOf("user_info" to u?.let { info(it) }, "chat_list" to list("chats").map { c ->
        val id = c.str("id")
        val msgs = c.getAsJsonArray("messages")
        mapOf("id" to c["id"].asInt, "title" to c.str("title"), "icon" to c.str("icon"),
            "new_msg" to (msgs.lastOrNull()?.asJsonObject?.let { it.str("content").ifEmpty { it.str("title") } } ?: ""),
            "unread" to if (u != null && id in u.readChats) "" else msgs.size().toString())
    })

    private fun chatInfo(r: Req): Any {
        val chat = list("chats").firstOrNull { it.str("id") == r.str("id") }?.deepCopy() ?: throw ApiError(2010, "群聊不存在")
        r.user?.readChats?.add(r.str("id"))
        val msgs = JsonArray().apply { page(chat.getAsJsonArray("messages").toList(), r).forEach { add(it) } }
        chat.remove("messages")
        chat.add("message", msgs)
        return chat
    }

    private fun mine(r: Req): Any {
        val mine = seed.getAsJsonObject("mine").deepCopy()
        mine.add("user_info", gson.toJsonTree(r.user?.let { info(it) }))
        val since = r.str("unread_at").toLongOrNull() ?: 0L
        val sinceMs = if (since in 1 until 100_000_000_000L) since * 1000 else since
        mine.addProperty("unread_msg", list("messages").count { (parseTime(it.str("created_at")) ?: 0L) > sinceMs })
        return mine
    }

    private fun task(u: User): Any {
        val t = seed.getAsJsonObject("tasks")
        val target = t["video_total"].asInt
        val watched = minOf(target, inspires.count { it.userId == u.id })
        return mapOf("is_hide" to if (watched >= target) 1 else 0, "task_tips" to t.str("task_tips"),
            "task_amount" to t.str("task_amount"), "task" to t["task"],
            "progress_bar" to mapOf("progress" to watched.toFloat() / target, "progress_start_txt" to "已看${watched}个视频",
                "progress_end_txt" to "${target}个视频",
                "progress_up_txt" to "再看${target - watched}个视频可领${t.str("task_amount")}元",
                "progress_target" to t.str("progress_target")))
    }

    // ---------- wallet ----------

    private fun needAuth(u: User, conf: JsonObject?) = !u.alipayAuthed && conf?.get("need_auth")?.asInt == 1

    private fun authorize(u: User, conf: JsonObject?, code: String) {
        if (needAuth(u, conf)) {
            if (code.isBlank()) throw ApiError(2004, "请先完成支付宝授权")
            u.alipayAuthed = true
        }
    }

    private fun withdrawalConf(u: User): Any {
        val w = seed.getAsJsonObject("withdrawal").deepCopy()
        w.addProperty("balance", yuan(u.balance))
        for (name in listOf("amount_conf", "withdrawal_amount_option")) for (o in w.getAsJsonArray(name).map { it.asJsonObject }) {
            o.addProperty("inspire_process", minOf(u.videos, o["inspire_total"].asInt))
        }
        w.getAsJsonObject("withdrawal_task")?.let { it.addProperty("process_success", minOf(u.videos, it["process_total"].asInt)) }
        if (u.alipayAuthed) w.getAsJsonObject("zfb_way")?.addProperty("need_auth", 0)
        account(u)?.let { w.add("rc_account", gson.toJsonTree(it)) }
        return w
    }

    private fun withdraw(u: User, amount: String, way: String, code: String, title: String): Any {
        val cents = cents(amount)
        val w = seed.getAsJsonObject("withdrawal")
        val option = (w.getAsJsonArray("amount_conf") + w.getAsJsonArray("withdrawal_amount_option")).map { it.asJsonObject }
            .firstOrNull { cents(it.str("amount")) == cents } ?: throw ApiError(2001, "没有这个提现金额")
        val need = option["inspire_total"].asInt
        if (u.videos < need) throw ApiError(2002, "还需观看${need - u.videos}个视频才能提现")
        if (u.balance < cents) throw ApiError(2003, "余额不足")
        authorize(u, w.getAsJsonObject("zfb_way"), code)
        u.balance -= cents
        u.videos = 0
        entries += Entry(u.id, -cents, title, way)
        return mapOf("balance" to yuan(u.balance), "amount" to yuan(cents))
    }

    private fun withdrawals(r: Req): Any {
        val out = entries.filter { it.userId == r.user().id && it.cents < 0 }.asReversed()
        return mapOf("total_amount" to -out.sumOf { it.cents } / 100f, "withdrawals" to page(out.map {
            mapOf("amount" to -it.cents / 100f, "title" to it.title, "amount_str" to "-" + yuan(-it.cents), "status" to 1,
                "updated_at" to time(it.at), "describe" to "已到账")
        }, r))
    }

    private fun account(u: User) = accounts.lastOrNull { it.userId == u.id }
        ?.let { mapOf("id" to it.id, "real_name" to it.realName, "account_number" to it.number) }

    private fun editAccount(r: Req, update: Boolean): Any {
        val u = r.user()
        val name = r.str("real_name").trim()
        val number = r.str("account_number").trim()
        if (name.isEmpty() || number.isEmpty()) throw ApiError(400, "请填写姓名和账号")
        val acc = accounts.lastOrNull { it.userId == u.id }
        if (update && acc == null) throw ApiError(2008, "提现账号不存在")
        if (update) acc!!.apply { realName = name; this.number = number } else accounts += Account(nextId++, u.id, name, number)
        return mapOf("rc_account" to account(u))
    }

    private fun incomes(u: User) = entries.filter { it.userId == u.id && it.cents > 0 }.asReversed()

    private fun inspire(u: User, type: Int, chatId: String): Any {
        val rec = Inspire(nextId++, u.id, type, chatId).also { inspires += it }
        if (type == 2) u.videos++
        return mapOf("id" to rec.id, "is_show_ad" to rewards()["show_ad"].asBoolean)
    }

    private fun claim(u: User, id: Int, pay: (Inspire) -> Any): Any {
        val rec = inspires.firstOrNull { it.id == id && it.userId == u.id } ?: throw ApiError(2006, "奖励记录不存在")
        if (rec.claimed) throw ApiError(2005, "奖励已领取")
        val result = pay(rec)
        rec.claimed = true
        return result
    }

    private fun pay(u: User, cents: Long, title: String): Any {
        u.balance += cents
        entries += Entry(u.id, cents, title, "金宝红包")
        val now = time(System.currentTimeMillis())
        val others = list("chats").flatMap { it.getAsJsonArray("chat_user").map { p -> p.asJsonObject } }.shuffled(random).take(3)
            .map { mapOf("headimg" to it.str("headimg"), "nickname" to it.str("nickname"),
                "money" to yuan(rand("red")), "time" to now) }
        // nothing won is "0", the form the app checks
        return mapOf("money" to if (cents == 0L) "0" else yuan(cents), "cash" to yuan(u.balance), "log" to mapOf(
            "balance" to yuan(u.balance), "desc" to title, "content" to "恭喜获得${yuan(cents)}元",
            "list" to listOf(mapOf("headimg" to u.headImg, "nickname" to u.nickname, "money" to yuan(cents), "time" to now)) + others))
    }

    private fun turntableConf(u: User): Any {
        val t = seed.getAsJsonObject("turntable").deepCopy()
        val items = t.getAsJsonArray("conf")
        u.pendingWin = items[random.nextInt(items.size())].asJsonObject["id"].asInt
        t.addProperty("win", winCode(u.pendingWin))
        if (u.alipayAuthed) t.addProperty("need_auth", 0)
        return t
    }

    /** The id of the winning item, as the base64 text that the wheel decodes. */
    private fun winCode(id: Int) = Base64.getEncoder().encodeToString(id.toString().toByteArray())

    private fun turntableReward(u: User, r: Req): Any = claim(u, r.int("inspire_id")) { rec ->
        if (rec.type != 4) return@claim pay(u, 0, "看视频任务")
        val t = seed.getAsJsonObject("turntable")
        if (u.pendingWin < 0 || r.str("from") != winCode(u.pendingWin)) throw ApiError(2007, "抽奖结果无效")
        authorize(u, t, r.str("code"))
        val prize = t.getAsJsonArray("conf").map { it.asJsonObject }.first { it["id"].asInt == u.pendingWin }
        u.pendingWin = -1
        pay(u, prize["money"].asLong, "转盘奖励：" + prize.str("title"))
    }

    private fun extraReward(u: User, code: String): Any {
        if (u.extraClaimed) throw ApiError(2005, "奖励已领取")
        authorize(u, seed.getAsJsonObject("popup"), code)
        u.extraClaimed = true
        return pay(u, rewards()["extra"].asLong, "免审奖励")
    }

    // ---------- helpers ----------

    private fun rewards() = seed.getAsJsonObject("rewards")

    private fun rand(name: String): Long {
        val (lo, hi) = rewards().getAsJsonArray(name).map { it.asLong }
        return lo + random.nextInt((hi - lo + 1).toInt())
    }

    private fun list(name: String) = seed.getAsJsonArray(name).map { it.asJsonObject }

    private fun goods(filter: (JsonObject) -> Boolean) = list("goods").filter(filter)

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun <T> page(all: List<T>, r: Req): List<T> {
        val size = r.int("size").takeIf { it > 0 } ?: 10
        return all.drop((maxOf(1, r.int("page")) - 1) * size).take(size)
    }

    private fun cents(amount: String): Long = try {
        BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact()
    } catch (e: ArithmeticException) {
        throw ApiError(400, "金额格式错误")
    } catch (e: NumberFormatException) {
        throw ApiError(400, "金额格式错误")
    }

    private fun yuan(cents: Long) = BigDecimal.valueOf(cents, 2).toPlainString()

    private fun time(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(ms))

    private fun parseTime(s: String) = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).time }.getOrNull()

    private fun tokenUser(ex: HttpExchange): User? {
        val token = ex.requestHeaders["X-Buding-Access-Token"]?.firstOrNull { it.isNotBlank() }
            ?: ex.requestHeaders.getFirst("Cookie")?.split(';')?.map { it.trim() }
                ?.firstOrNull { it.startsWith("__vcard_sid__=") }?.substringAfter('=')
        val id = if (token != null) tokens[token] else ex.requestHeaders.getFirst("X-Buding-Android-Id")?.let { device ->
            devices.getOrPut(device) { nextId++.also { users += User(it, "", "用户" + it.toString().takeLast(4), "", 0) } }
        }
        return id?.let { users.firstOrNull { it.id == id } }
    }

    private fun params(ex: HttpExchange): Map<String, String> {
        val form = ex.requestHeaders.getFirst("Content-Type")?.contains("x-www-form-urlencoded") == true
        return listOfNotNull(ex.requestURI.rawQuery, if (form) ex.requestBody.readBytes().toString(Charsets.UTF_8) else null)
            .flatMap { it.split('&') }.filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
    }

    private fun servePage(ex: HttpExchange, name: String) {
        val file = File(webDir, name)
        if (!name.matches(Regex("[A-Za-z0-9_-]+\\.html")) || !file.isFile) send(ex, 404, "text/plain", "not found")
        else send(ex, 200, "text/html; charset=utf-8", file.readText(Charsets.UTF_8).replace("{base}", baseUrl))
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: String) = send(ex, code, type, body.toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on 127.0.0.1:[port] (0 = any free port) with the state of [seed]. */
        fun start(port: Int = 0, seed: File = File("stubs/server/seed.json")) = BackendServer(seed, port)
    }
}

fun main() {
    val server = BackendServer.start(System.getProperty("jinbao.server.port", "8866").toInt())
    println("Backend stand-in at ${server.baseUrl}")
}
