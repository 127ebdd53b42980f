/*
 * Wraps one info-stream position as a presenter. The companion `build` fills an `InBuilder` from
 * its arguments, turns it into a presenter and registers it with a `PresenterCRManager`. When
 * loaded data comes back, `handleLoadProcess` takes the list stored under this presenter's
 * position id and inserts it into the recycler adapter. It then runs the auto-scroll callback.
 */
package com.quavolix.crsdk.wallet.assist.realize.common

import com.quavolix.crsdk.adapter.CRCanEatFootAdapter
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.assist.realize.BaseCRPresenter

class InfoStreamCommonPresenter : BaseCRPresenter() {
    private var autoScroll: (() -> Unit)? = null
    private var posId: CR_ID? = null
    private var pageId: CR_ID? = null
    private var recyclerAdapter: CRCanEatFootAdapter? = null

    companion object {
        /**
         * Builds the presenter and hands it to `presenter`. If `presenter` is null, the built
         * object is dropped and nothing is registered.
         */
        fun build(pageId: CR_ID?, posId: CR_ID?, pageCode: Int, recyclerAdapter: CRCanEatFootAdapter?,
                  autoScroller: () -> Unit, presenter: PresenterCRManager?) {
            val builder = InfoStreamCommonPresenter.InBuilder()
            builder.withPageId(pageId)
            builder.withPosId(posId)
            builder.withRecyclerAdapter(recyclerAdapter)
            builder.withPageHashCode(pageCode)
            builder.withAutoScroll(autoScroller)
            presenter?.addPresenter(builder.build())
        }
    }

    /**
     * Keeps this presenter's extra fields. The base builder keeps the shared settings, such as the
     * page hash code.
     */
    class InBuilder : BaseCRPresenter.InBuilder() {
        private var pageId: CR_ID? = null
        private var posId: CR_ID? = null
        private var recyclerAdapter: CRCanEatFootAdapter? = null
        private var autoScroll: (() -> Unit)? = null

        fun withAutoScroll(value: (() -> Unit)?) {
            autoScroll = value
        }

        fun withPageId(value: CR_ID?) {
            pageId = value
        }

        fun withPosId(value: CR_ID?) {
            posId = value
        }

        fun withRecyclerAdapter(value: CRCanEatFootAdapter?) {
            recyclerAdapter = value
        }

        /**
         * The base `build` is applied first, so the base fields are set. The fields kept here are
         * then copied onto the new instance.
         */
        fun build(): InfoStreamCommonPresenter {
            val presenter = InfoStreamCommonPresenter()
            super.build(presenter)
            presenter.pageId = pageId
            presenter.posId = posId
            presenter.recyclerAdapter = recyclerAdapter
            presenter.autoScroll = autoScroll
            return presenter
        }
    }

    /**
     * Base handling always runs. Insertion and auto-scroll happen only when an adapter was
     * supplied. The list is looked up by `posId`'s value, so a null `posId` or a missing key
     * passes null to `insertData`.
     */
    override fun handleLoadProcess(dataList: Map<Int, List<CRModel>>?) {
        super.handleLoadProcess(dataList)
        if (recyclerAdapter != null) {
            recyclerAdapter?.insertData(dataList?.get(posId?.value()))
            autoScroll?.let {
                it.invoke()
            }
        }
    }
}
