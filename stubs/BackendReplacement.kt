/*
 * Backend replacement: a small working stand-in for the app's REST backend
 * (AppConfig.API_BASE_URL), which can't be had here. It serves the endpoints ApiService calls,
 * under /api/ on 127.0.0.1, and keeps accounts, tokens and achievements in memory; the challenges
 * come from challenges.json beside it. Errors answer as plain text, which the app shows as is.
 *
 * Start it on its own (README): main() takes the port, 3001 by default, and prints its base URL.
 * The tests start it in-process on a free port.
 */
package com.belvadex.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class BackendReplacement(private var port: Int = 0) {

    private class UserRecord(val id: Int, val username: String, val email: String, val password: String, val createdAt: String) {
        var firstName: String? = null
        var lastName: String? = null
        var bio: String? = null
        var avatarUrl: String? = null
        var updatedAt: String = createdAt
    }

    private class AchievementRecord(
        val id: Int,
        val userId: Int,
        val challenge: JsonObject,
        val latitude: Double,
        val longitude: Double,
        val accuracy: Double,
        val completedAt: String
    ) {
        var transactionId: String? = null
        var assetId: String? = null
        var mintedAt: String? = null

        /** Verified when the fix was at least as accurate as the app requires (AppConfig). */
        val verified get() = accuracy <= REQUIRED_GPS_ACCURACY
        val points get() = challenge["points"].asInt
    }

    private class Reply(val status: Int, val body: Any)

    private val gson = Gson()
    private val challenges: List<JsonObject> = javaClass.getResourceAsStream("/challenges.json")!!
        .reader().use { JsonParser.parseReader(it).asJsonArray.map { c -> c.asJsonObject } }
    private val users = mutableListOf<UserRecord>()
    private val accessTokens = mutableMapOf<String, UserRecord>()
    private val refreshTokens = mutableMapOf<String, UserRecord>()
    private val achievements = mutableListOf<AchievementRecord>()
    private var server: HttpServer? = null

    /** The User-Agent header of the latest request, as a server's access log would keep it. */
    @Volatile
    var lastUserAgent: String? = null
        private set

    val baseUrl get() = "http://127.0.0.1:$port/api/"

    /** Binds 127.0.0.1 on the port given, or on a free one the first time; state survives a restart. */
    fun start() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/api/") { exchange -> handle(exchange) }
        http.start()
        port = http.address.port
        server = http
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        lastUserAgent = exchange.requestHeaders.getFirst("User-Agent")
        val reply = try {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            synchronized(this) {
                route(
                    exchange.requestMethod,
                    exchange.requestURI.path.removePrefix("/api/").trimEnd('/'),
                    query(exchange.requestURI.rawQuery),
                    body,
                    token
                )
            }
        } catch (e: RuntimeException) {
            Reply(400, "Bad request: ${e.message}")
        }
        val json = reply.body !is String
        val bytes = (if (json) gson.toJson(reply.body) else reply.body as String).toByteArray()
        exchange.responseHeaders.set("Content-Type", if (json) "application/json" else "text/plain; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun route(method: String, path: String, query: Map<String, String>, body: JsonObject, token: String?): Reply {
        val parts = path.split('/')
        val caller = token?.let { accessTokens[it] }
        when {
            method == "POST" && path == "auth/register" -> return register(body)
            method == "POST" && path == "auth/login" -> return login(body)
            method == "POST" && path == "auth/refresh" -> return refresh(body)
            method == "GET" && path == "challenges" -> return challengesPage(query)
            method == "GET" && path == "challenges/nearby" -> return nearby(query)
            method == "GET" && path == "challenges/types" -> return types()
            method == "GET" && path == "leaderboard" -> return leaderboard(query, caller)
        }
        val user = caller ?: return Reply(401, "Authentication required")
        return when {
            method == "POST" && path == "auth/logout" -> {
                accessTokens.remove(token)
                Reply(200, mapOf("message" to "Logged out"))
            }
            method == "PUT" && path == "users/profile" -> updateProfile(user, body)
            method == "GET" && path == "users/stats" -> Reply(200, stats(user))
            method == "POST" && parts.size == 3 && parts[0] == "challenges" && parts[2] == "complete" ->
                complete(user, parts[1], body)
            method == "GET" && parts.size == 3 && path.startsWith("achievements/user/") ->
                userAchievements(user, parts[2], query)
            method == "GET" && path == "achievements/latest" ->
                Reply(200, mapOf("achievement" to achievementsOf(user).firstOrNull()?.let { achievementJson(it) }))
            method == "DELETE" && parts.size == 2 && parts[0] == "achievements" -> delete(user, parts[1])
            method == "POST" && path == "nft/mint" -> mint(user, body)
            else -> Reply(404, "Not found: $method /api/$path")
        }
    }

    // ==================== Accounts ====================

    private fun register(body: JsonObject): Reply {
        val username = body.string("username")
        val email = body.string("email")
        val password = body.string("password")
        if (username.isNullOrBlank() || email.isNullOrBlank() || password.isNullOrEmpty()) {
            return Reply(400, "Username, email and password are required")
        }
        if (users.any { it.email.equals(email, ignoreCase = true) }) {
            return Reply(409, "An account with this email already exists")
        }
        val user = UserRecord(users.size + 1, username, email, password, now())
        users += user
        return Reply(201, session(user))
    }

    private fun login(body: JsonObject): Reply {
        val user = users.firstOrNull { it.email.equals(body.string("email"), ignoreCase = true) }
        if (user == null || user.password != body.string("password")) {
            return Reply(401, "Invalid email or password")
        }
        return Reply(200, session(user))
    }

    private fun refresh(body: JsonObject): Reply {
        val refreshToken = body.string("refreshToken")
        val user = refreshTokens[refreshToken] ?: return Reply(401, "Invalid refresh token")
        val token = UUID.randomUUID().toString()
        accessTokens[token] = user
        return Reply(200, mapOf("token" to token, "refreshToken" to refreshToken, "user" to userJson(user)))
    }

    private fun session(user: UserRecord): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        accessTokens[token] = user
        refreshTokens[refreshToken] = user
        return mapOf("token" to token, "refreshToken" to refreshToken, "user" to userJson(user))
    }

    private fun updateProfile(user: UserRecord, body: JsonObject): Reply {
        body.string("firstName")?.let { user.firstName = it }
        body.string("lastName")?.let { user.lastName = it }
        body.string("bio")?.let { user.bio = it }
        body.string("avatarUrl")?.let { user.avatarUrl = it }
        user.updatedAt = now()
        return Reply(200, userJson(user))
    }

    private fun points(user: UserRecord) = achievementsOf(user).sumOf { it.points }

    /** One level per 100 points. */
    private fun level(points: Int) = 1 + points / 100

    private fun userJson(user: UserRecord): Map<String, Any?> {
        val points = points(user)
        return mapOf(
            "id" to user.id.toString(),
            "email" to user.email,
            "username" to user.username,
            "avatar_url" to user.avatarUrl,
            "total_achievements" to achievementsOf(user).size,
            "total_points" to points,
            "level" to level(points),
            "created_at" to user.createdAt,
            "updated_at" to user.updatedAt
        )
    }

    private fun stats(user: UserRecord): Map<String, Int> {
        val points = points(user)
        return mapOf("totalAchievements" to achievementsOf(user).size, "totalPoints" to points, "level" to level(points))
    }

    private fun leaderboard(query: Map<String, String>, caller: UserRecord?): Reply {
        val byAchievements = query["type"] == "achievements"
        val ranked = users.sortedByDescending { if (byAchievements) achievementsOf(it).size else points(it) }
        val entries = ranked.take(query["limit"]?.toInt() ?: 50).mapIndexed { index, user ->
            mapOf(
                "user_id" to user.id,
                "username" to user.username,
                "avatar_url" to user.avatarUrl,
                "points" to points(user),
                "achievements" to achievementsOf(user).size,
                "rank" to index + 1
            )
        }
        val userRank = caller?.let { ranked.indexOf(it) + 1 }
        return Reply(200, mapOf("leaderboard" to entries, "user_rank" to userRank))
    }

    // ==================== Challenges ====================

    private fun challengeJson(challenge: JsonObject): JsonObject = challenge.deepCopy().apply {
        val done = achievements.filter { it.challenge === challenge }
        add("stats", gson.toJsonTree(mapOf("completions" to done.size, "nftsMinted" to done.count { it.transactionId != null })))
    }

    private fun challengesPage(query: Map<String, String>): Reply {
        val page = query["page"]?.toInt() ?: 1
        val limit = query["limit"]?.toInt() ?: 20
        val slice = challenges.drop((page - 1) * limit).take(limit)
        return Reply(200, mapOf(
            "challenges" to slice.map { challengeJson(it) },
            "totalCount" to challenges.size,
            "page" to page,
            "limit" to limit,
            "hasMore" to (page * limit < challenges.size)
        ))
    }

    /** radius in metres, 1000 by default; nearest first. */
    private fun nearby(query: Map<String, String>): Reply {
        val latitude = query.getValue("latitude").toDouble()
        val longitude = query.getValue("longitude").toDouble()
        val radius = query["radius"]?.toDouble() ?: 1000.0
        val found = challenges.map { it to distanceTo(it, latitude, longitude) }
            .filter { it.second <= radius }
            .sortedBy { it.second }
        return Reply(200, mapOf("challenges" to found.map { challengeJson(it.first) }))
    }

    private fun types(): Reply {
        val types = challenges.map { it["type"].asString }.distinct().map {
            mapOf("value" to it, "label" to it.replaceFirstChar { c -> c.uppercase() }, "emoji" to (TYPE_EMOJI[it] ?: "🏆"))
        }
        return Reply(200, mapOf("challengeTypes" to types, "total" to types.size))
    }

    private fun complete(user: UserRecord, id: String, body: JsonObject): Reply {
        val challenge = challenges.firstOrNull { it["id"].asString == id } ?: return Reply(404, "Challenge not found")
        if (achievementsOf(user).any { it.challenge === challenge }) {
            return Reply(400, "Already Completed: you have already completed ${challenge["name"].asString}")
        }
        val latitude = body["latitude"].asDouble
        val longitude = body["longitude"].asDouble
        val distance = distanceTo(challenge, latitude, longitude)
        val radius = challenge["location"].asJsonObject["radius"].asDouble
        if (distance > radius) {
            return Reply(400, "Too Far: you are ${distance.toInt()} m away; come within ${radius.toInt()} m")
        }
        val achievement = AchievementRecord(
            (achievements.maxOfOrNull { it.id } ?: 0) + 1, user.id, challenge, latitude, longitude,
            body["accuracy"]?.asDouble ?: Double.MAX_VALUE, now()
        )
        achievements += achievement
        return Reply(201, mapOf(
            "achievement" to achievementJson(achievement),
            "message" to "Challenge completed! +${achievement.points} points"
        ))
    }

    private fun distanceTo(challenge: JsonObject, latitude: Double, longitude: Double): Double {
        val location = challenge["location"].asJsonObject
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(location["latitude"].asDouble)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(location["longitude"].asDouble - longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 6_371_000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    // ==================== Achievements and minting ====================

    /** Newest first. */
    private fun achievementsOf(user: UserRecord) = achievements.filter { it.userId == user.id }.sortedByDescending { it.id }

    private fun achievementJson(a: AchievementRecord): Map<String, Any?> = mapOf(
        "id" to a.id.toString(),
        "type" to a.challenge["type"].asString,
        "title" to a.challenge["name"].asString,
        "description" to a.challenge["description"].asString,
        "completedAt" to a.completedAt,
        "location" to mapOf("latitude" to a.latitude, "longitude" to a.longitude),
        "metadata" to mapOf("points" to a.points, "difficulty" to a.challenge["difficulty"].asString, "accuracy" to a.accuracy),
        "verification" to mapOf("isVerified" to a.verified, "score" to (100.0 - a.accuracy).coerceIn(0.0, 100.0)),
        "challenge" to mapOf("id" to a.challenge["id"].asString, "name" to a.challenge["name"].asString),
        "nft" to mapOf(
            "transactionId" to a.transactionId,
            "assetId" to a.assetId,
            "mintedAt" to a.mintedAt,
            "status" to if (a.transactionId != null) "minted" else "not_minted"
        )
    )

    private fun userAchievements(user: UserRecord, userId: String, query: Map<String, String>): Reply {
        if (userId != user.id.toString()) return Reply(403, "You can only list your own achievements")
        val all = achievementsOf(user)
        val page = query["page"]?.toInt() ?: 1
        val limit = query["limit"]?.toInt() ?: 20
        val totalPages = maxOf(1, (all.size + limit - 1) / limit)
        return Reply(200, mapOf(
            "achievements" to all.drop((page - 1) * limit).take(limit).map { achievementJson(it) },
            "pagination" to mapOf(
                "currentPage" to page,
                "totalPages" to totalPages,
                "totalAchievements" to all.size,
                "hasNext" to (page < totalPages),
                "hasPrev" to (page > 1)
            )
        ))
    }

    private fun delete(user: UserRecord, id: String): Reply {
        val achievement = achievements.firstOrNull { it.id.toString() == id } ?: return Reply(404, "Achievement not found")
        if (achievement.userId != user.id) return Reply(403, "Not your achievement")
        achievements -= achievement
        return Reply(200, mapOf("message" to "Achievement deleted"))
    }

    /** The transaction id is a digest of the achievement; the asset id is taken from it. */
    private fun mint(user: UserRecord, body: JsonObject): Reply {
        val achievement = achievements.firstOrNull { it.id.toString() == body.string("achievementId") }
            ?: return Reply(404, "Achievement not found")
        when {
            achievement.userId != user.id -> return Reply(403, "Not your achievement")
            !achievement.verified -> return Reply(400, "Only a verified achievement can be minted")
            achievement.transactionId != null -> return Reply(400, "This achievement is already minted")
        }
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("${achievement.id}:${achievement.userId}:${achievement.completedAt}".toByteArray())
        achievement.transactionId = digest.joinToString("") { "%02X".format(it) }
        achievement.assetId = (digest.take(4).fold(0L) { acc, b -> acc * 256 + (b.toInt() and 0xFF) } % 1_000_000_000).toString()
        achievement.mintedAt = now()
        return Reply(200, mapOf(
            "success" to true,
            "transactionHash" to achievement.transactionId,
            "assetId" to achievement.assetId,
            "tokenId" to achievement.assetId,
            "message" to "NFT minted"
        ))
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    companion object {
        /** AppConfig.Challenges.REQUIRED_GPS_ACCURACY, in metres. */
        const val REQUIRED_GPS_ACCURACY = 50.0

        private val TYPE_EMOJI = mapOf(
            "historic" to "🏛️", "nature" to "🌲", "educational" to "📚", "urban" to "🏙️",
            "water" to "🌊", "social" to "👥", "discovery" to "🔍"
        )
    }
}

fun main(args: Array<String>) {
    val backend = BackendReplacement(args.firstOrNull()?.toInt() ?: 3001)
    backend.start()
    println("Backend replacement serving ${backend.baseUrl}")
}
