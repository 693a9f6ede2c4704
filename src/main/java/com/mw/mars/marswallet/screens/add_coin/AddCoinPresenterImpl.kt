/*
 * Forwards search text from the add-coin view onto the shared SearchBus subject. When the view is
 * created, the presenter emits an empty query first.
 */
package com.mw.mars.marswallet.screens.add_coin

import com.mw.mars.marswallet.base_screen.BasePresenter

class AddCoinPresenterImpl(
        view: AddCoinView,
        repository: AddCoinRepository
) : BasePresenter<AddCoinView, AddCoinRepository>(view, repository),
        AddCoinPresenter {

    fun submitSearch(text: String) {
        SearchBus.searchSubject.onNext(text)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // 初始为空的搜索关键字
        SearchBus.searchSubject.onNext("")
    }
}
