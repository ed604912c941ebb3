/*
 * Inflates a page of four text entries and makes each one start another screen with no extras:
 * cooling, clean statistics, the notebook list or settings.
 */
package com.evlaren.vbnfh.uikld.conlayi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ad.loader.click
import com.app.main.ui.activity.SettingActivity
import com.evlaren.vbnfh.uikld.autcom.CleanStatisticsActivity
import com.evlaren.vbnfh.uikld.nobok.NotebookListActivity
import com.evlaren.vbnfh.uikld.poocl.CoolingActivity
import com.ys.wifi.kudflow.R
import org.jetbrains.anko.startActivity

/**
 * Tab three: the entries of the screens no other page opens.
 */
class MineFragment : Fragment() {

    /**
     * Passes false for attachToRoot, since the fragment manager adds the view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireActivity is only reached from a click, while the fragment's view is on screen and
        // attached; startActivity<T>() is Anko's launch by class.
        view.findViewById<TextView>(R.id.tv_mine_cooling).click { requireActivity().startActivity<CoolingActivity>() }
        view.findViewById<TextView>(R.id.tv_mine_clean).click { requireActivity().startActivity<CleanStatisticsActivity>() }
        view.findViewById<TextView>(R.id.tv_mine_notebook).click { requireActivity().startActivity<NotebookListActivity>() }
        view.findViewById<TextView>(R.id.tv_mine_setting).click { requireActivity().startActivity<SettingActivity>() }
    }
}
