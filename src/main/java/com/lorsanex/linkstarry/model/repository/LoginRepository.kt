/*
 * Holds an ApiService instance; all other behaviour comes from BaseRepository.
 */
package com.lorsanex.linkstarry.model.repository

import com.lorsanex.linkstarry.net.ApiService
import com.lorsanex.linkstarry.net.BaseRepository

class LoginRepository(val service: ApiService) : BaseRepository()
