/*
 * Shows one row per AppStatInfo in a RecyclerView, filling three text views from the list that the
 * caller passes in and shares by reference.
 */
package com.bradelio.force.lte4g.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bradelio.force.lte4g.R
import com.bradelio.force.lte4g.models.AppStatInfo

import kotlinx.android.synthetic.main.row_apps.view.*

class AppUsageAdapter(val appsList: ArrayList<AppStatInfo>, val context: Context) : RecyclerView.Adapter<AppUsageAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing parent without attaching lets the row take its layout params from the
        // RecyclerView, which attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_apps, parent, false)

        return MyViewHolder(view)
    }

    // The last-launch view shows lastTimeOpen.
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val appStatInfo = appsList[position]
        // Inside with, appName and the other bare names are properties of the AppStatInfo at this
        // position.
        with(appStatInfo) {

            holder.itemView.tvAppName.text = appName
            holder.itemView.tvLastTimeLaunch.text = lastTimeOpen
            holder.itemView.tvTimeInForeGround.text = timeInForeGround

        }
    }


    // The count is read from the shared list each time, so rows added to it by the caller appear
    // after a notify call.
    override fun getItemCount(): Int {
        return appsList.size
    }

    // Views are looked up through itemView on each bind; the holder keeps no references of its
    // own.
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
