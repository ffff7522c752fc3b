/*
 * RecyclerView adapter that lists the external platforms for an ad, one row per platform with its
 * label and a contact button. A click on a row's button becomes an OpenAdOnExternalPlatform event
 * on a shared subject, which consumers read through events. setPlatforms replaces the whole list
 * each time it is called.
 */
package ch.tutti.catalog.external

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.catalog.external.event.OpenAdOnExternalPlatform
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ExternalPlatform

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ExternalSourcesAdapter : RecyclerView.Adapter<ExternalSourcesAdapter.ViewHolder>() {

    private val outputSubject = PublishSubject.create<ViewEvent>()
    /**
     * hide() exposes the subject as a plain Observable, so callers can subscribe but cannot push
     * events. Because it is a PublishSubject, subscribers see only the clicks made after they
     * subscribe.
     */
    val events: Observable<ViewEvent> = outputSubject.hide()

    private var platforms = mutableListOf<ExternalPlatform>()

    fun setPlatforms(input: List<ExternalPlatform>) {
        platforms.clear()
        platforms.addAll(input)
        // With no diff computed, every row is redrawn after each update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.external_platform_item, parent, false)
            .let { ViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return platforms.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(platforms[position])
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val title: TextView = itemView.findViewById(R.id.platformName)
        private val contactButton: View = itemView.findViewById(R.id.contactButton)

        fun bind(platform: ExternalPlatform) {
            // The listener is replaced on each bind, so a recycled row reports the platform it now
            // shows rather than one it showed earlier.
            contactButton.setOnClickListener {
                outputSubject.onNext(
                    OpenAdOnExternalPlatform(
                        id = platform.id,
                        source = platform.source
                    )
                )
            }
            title.text = platform.label
        }
    }
}
