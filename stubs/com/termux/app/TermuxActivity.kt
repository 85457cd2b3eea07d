package com.termux.app

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Stand-in for Termux's terminal activity, which the app opens on its prefix. Termux's terminal
 * emulator is not served here; this one shows where the prefix's shell is, and holds the session
 * service and the session list that a title change refreshes.
 */
class TermuxActivity : Activity() {

    var termuxService: TermuxService? = null

    val sessionListAdapter by lazy { ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "${filesDir.path}/usr/bin/bash" })
    }
}
