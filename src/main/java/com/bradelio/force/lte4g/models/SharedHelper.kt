/*
 * Stores and reads strings in the private preferences file "Cache" through companion functions.
 * putKey and getKey reopen the file on each call and keep it in shared fields.
 * deleteAllSharedPrefs uses the kept reference, so it throws unless one of them has run first.
 */
package com.bradelio.force.lte4g.models

import android.content.Context
import android.content.SharedPreferences

class SharedHelper {
    companion object {

        var isUser: String = "isUser"



        var sharedPreferences: SharedPreferences? = null
        var editor: SharedPreferences.Editor? = null
        fun putKey(context: Context, key: String?, value: String?): String? {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE)
            editor = sharedPreferences!!.edit()
            editor!!.putString(key, value)
            // commit writes synchronously; its Boolean result is ignored and the key is returned
            // instead.
            editor!!.commit()
            return key
        }
        fun getKey(context: Context, key: String?): String? {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE)

            // An absent key yields "".
            return sharedPreferences!!.getString(key, "")
        }
        fun deleteAllSharedPrefs() {
            sharedPreferences!!.edit().clear().commit()
        }
    }
}
