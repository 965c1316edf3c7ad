package com.bratalia.puzzle.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base for fragments that keeps one root view for the fragment's lifetime. It is inflated and set
 * up by initView only once and returned again on later onCreateView calls. initData runs on every
 * view creation. getContext returns the context saved in onAttach, and it throws if called before
 * attach.
 */
abstract class BaseFragment : Fragment() {

    var rootView: View? = null
    lateinit var mContext: Context

    override fun getContext(): Context {
        return mContext
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On later calls the cached view is reused and initView is skipped.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            initView()
        }
        return rootView
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView every time, including when the cached rootView was reused.
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

}
