/*
 * Wraps Google Sign-In for one activity and reports the outcome through a LoginCallback. One of
 * the two create methods must run first, because login, trySilentSignIn and signOut all work
 * through signInClient. login returns a cached account straight away; otherwise it launches the
 * sign-in screen with RC_SIGN_IN. The host activity must then pass its onActivityResult here, and
 * that turns the result into onLoginSuccess or onLoginError on the callback that login stored. The
 * first create method asks for an ID token, and the second asks for two read-only scopes plus a
 * server auth code.
 */
package com.lorsanex.linkstarry.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task

class GoogleLoginUtil (mActivity: Activity) {


    private val TAG = "GoogleLoginUtil"
    /**
     * Only results that carry this request code are handled in onActivityResult; all others are
     * ignored.
     */
    private val RC_SIGN_IN = 9009
    /**
     * Stored by login and read only when a result arrives, so a second login replaces the callback
     * that an earlier pending result will reach.
     */
    private var loginCallback: LoginCallback? = null
    /**
     * Used as the ID-token audience by createSignInClient and as the server auth code client by
     * createSignInClientWithScopes.
     */
    private var googleClientId =
        "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

    // 定义所需的权限
    private val G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me"
    /**
     * Both scopes are requested only by createSignInClientWithScopes; they are public vars, so
     * they can be swapped before that call.
     */
    var scope = Scope("https://www.googleapis.com/auth/yt-analytics.readonly")
    var scopeTwo = Scope("https://www.googleapis.com/auth/youtube.readonly")
    /**
     * Stays null until a create method runs; the methods that use it reach it only through safe
     * calls.
     */
    private var signInClient: GoogleSignInClient? = null
    private var activity = mActivity

    fun login(callBack: LoginCallback) {
        loginCallback = callBack
        // A previously signed-in account skips the sign-in screen, and the callback then runs at
        // once on the calling thread.
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            Log.e(TAG, "account==================================\n\n\n")
            Log.e(TAG, "account ${account.account}")
            Log.e(TAG, "displayName ${account.displayName}")
            Log.e(TAG, "email ${account.email}")
            Log.e(TAG, "familyName ${account.familyName}")
            Log.e(TAG, "givenName ${account.givenName}")
            Log.e(TAG, "grantedScopes ${account.grantedScopes}")
            Log.e(TAG, "id ${account.id}")
            Log.e(TAG, "isExpired ${account.isExpired}")
            Log.e(TAG, "photoUrl ${account.photoUrl}")
            Log.e(TAG, "requestedScopes ${account.requestedScopes}")
            Log.e(TAG, "account==================================\n\n\n")
            // A missing ID token is passed as an empty string, so callers must test for empty
            // rather than null.
            loginCallback?.onLoginSuccess(account.idToken ?: "", account)
        } else {
            // The intent is started on the UI thread, so login may be called from any thread.
            activity.runOnUiThread {
                val signInIntent = signInClient?.signInIntent
                activity.startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }
    }

    private fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task as ApiException, which the catch below turns into
            // an error code.
            val account = task.getResult(ApiException::class.java)
            if (account != null) {
                Log.e(TAG, "account2==================================\n\n\n")
                Log.e(TAG, "account ${account.account}")
                Log.e(TAG, "displayName ${account.displayName}")
                Log.e(TAG, "email ${account.email}")
                Log.e(TAG, "familyName ${account.familyName}")
                Log.e(TAG, "givenName ${account.givenName}")
                Log.e(TAG, "grantedScopes ${account.grantedScopes}")
                Log.e(TAG, "id ${account.id}")
                Log.e(TAG, "isExpired ${account.isExpired}")
                Log.e(TAG, "photoUrl ${account.photoUrl}")
                Log.e(TAG, "requestedScopes ${account.requestedScopes}")
                Log.e(TAG, "account2==================================\n\n\n")
                loginCallback?.onLoginSuccess(account.idToken ?: "", account)
            } else {
                // The fixed code -2 reports a result that carried no account.
                loginCallback?.onLoginError(-2)
            }
        } catch (e: ApiException) {
            Log.e(TAG, "signInResult:failed code=${e.statusCode} msg ${e.message}")
            // The Google status code is passed to the callback unchanged.
            loginCallback?.onLoginError(e.statusCode)
        }
    }

    /**
     * Asks for the ID, profile, email and an ID token. The last call of either create method
     * decides which client is used.
     */
    fun createSignInClient() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestIdToken(googleClientId)
            .requestEmail()
            .build()
        signInClient = GoogleSignIn.getClient(activity, options)
    }

    /**
     * Asks for a server auth code and the two scopes instead of an ID token, so idToken arrives
     * empty in the success callback.
     */
    fun createSignInClientWithScopes() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestEmail()
            .requestScopes(scope, scopeTwo)
            .requestServerAuthCode(googleClientId)
            .build()
        signInClient = GoogleSignIn.getClient(activity, options)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The activity must pass every result here; this check ignores results from other
        // requests.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    fun trySilentSignIn() {
        // The completion listener is empty and scoped to the activity, so the outcome of the
        // silent sign-in is dropped and no callback fires.
        val silentSignInTask = signInClient?.silentSignIn()
        silentSignInTask?.addOnCompleteListener(
            activity
        ) { }
    }

    fun signOut() {
        // Once sign-out completes, getLastSignedInAccount returns null, so the next login shows
        // the sign-in screen.
        val signOutTask = signInClient?.signOut()
        signOutTask?.addOnCompleteListener(
            activity
        ) { }
    }


    /**
     * On the intent path, neither method fires until onActivityResult is passed here.
     */
    interface LoginCallback {
        fun onLoginSuccess(idToken: String, account: GoogleSignInAccount)
        fun onLoginError(errorCode: Int)
    }

}
