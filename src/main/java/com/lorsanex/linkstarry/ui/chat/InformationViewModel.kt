/*
 * Each getLetterList call fetches one page on the IO dispatcher and posts it, with its refresh
 * flag, to a LiveData the screen observes. The offsetId cursor is shared between calls: a refresh
 * clears it, and each non-empty page moves it to that page's last letter. Failures are only
 * logged, so observers see nothing for them.
 */
package com.lorsanex.linkstarry.ui.chat

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsanex.linkstarry.model.chat.LetterListInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the letter list page by page (20 a page, decided by the server). Only loaded pages are
 * published; the observer clears showSuccess once it has used it.
 */
class InformationViewModel : ViewModel() {

    /**
     * isRefresh tells the observer whether this page replaces the shown list or is appended to it.
     */
    class LetterUiState(
        var showSuccess: List<LetterListInfo>?,
        val isRefresh: Boolean
    )

    private val uiState = MutableLiveData<LetterUiState>()

    /**
     * Where the next page starts: the target userId of the last letter loaded, "" for the first
     * page.
     */
    private var offsetId = ""

    fun getUiState(): LiveData<LetterUiState> = uiState

    fun getLetterList(isRefresh: Boolean, type: String) {
        if (isRefresh) {
            offsetId = ""
        }
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { PageRequest.letterList(offsetId, type) }
                when (result) {
                    is ResultData.Success -> {
                        val items = result.data ?: emptyList()
                        // An empty page leaves the cursor where it was, so the next call asks for
                        // the same position again; a last letter whose target has no userId sets
                        // the cursor back to "".
                        items.lastOrNull()?.let { offsetId = it.target.userId ?: "" }
                        uiState.value = LetterUiState(items, isRefresh)
                    }
                    is ResultData.Error -> Log.e("InformationViewModel", result.exception.message ?: "")
                }
            } catch (e: Exception) {
                // The request itself failed (network, HTTP or JSON); the list stays as it is.
                Log.e("InformationViewModel", "letterList failed", e)
            }
        }
    }
}
