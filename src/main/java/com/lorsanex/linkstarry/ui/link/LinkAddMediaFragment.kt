/*
 * Lists link templates and routes a tapped template's add action. The children of the serialized
 * LinkTemplateInfo argument fill a LinkTemplateListAdapter in a vertical list. The adapter's add
 * callback then uses status, render and signStatus to either open an add screen and finish the
 * hosting activity, or post a PandaAgreementEvent on the event bus.
 */
package com.lorsanex.linkstarry.ui.link

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.LinkTemplateListAdapter
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.lorsanex.linkstarry.model.creator.LinkTemplateInfo
import com.lorsanex.linkstarry.model.event.PandaAgreementEvent
import com.lorsanex.linkstarry.utils.EventBusUtils

class LinkAddMediaFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_link_add_media

    private val adapter by lazy { LinkTemplateListAdapter() }

    override fun initListeners() {
        adapter.setAddClickListener(object : LinkTemplateListAdapter.OnAddClickListener {
            override fun onAddClick(info: LinkTemplate) {
                // Only templates with status 1 react; any other status ignores the tap.
                if(info.status==1){
                    if(info.render==3){
                        // With render 3, signStatus 0 or 1 opens the panda add screen, 2 posts the
                        // agreement event and leaves this screen open, and any other value does
                        // nothing.
                        if(info.signStatus==0||info.signStatus==1){
                            startActivity(Intent(requireContext(), LinkPandaAddActivity::class.java)
                                .apply { putExtra("info", info) })
                            requireActivity().finish()
                        } else if(info.signStatus==2){
                            EventBusUtils.post(PandaAgreementEvent(info))
                        }
                    }else{
                        startActivity(Intent(requireContext(), LinkTemplateAddActivity::class.java)
                            .apply { putExtra("info", info) })
                        requireActivity().finish()
                    }

                }
            }

        })
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = this@LinkAddMediaFragment.adapter
        }

        (arguments?.getSerializable("info") as LinkTemplateInfo?)?.let { adapter.setList(it.children) }

    }

    override fun loadError() {
    }
}
