/*
 * Passes user relationship actions to BlockFollowRepository on the IO dispatcher inside the base
 * scope: follow calls blockUser and unfollow calls followUser. Neither method waits for or returns
 * the repository's result.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.BlockFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowViewModel: BaseViewModel() {

    override fun createRepository() {
        repository = BlockFollowRepository()
    }


    /**
     * Forwards type, userId and source unchanged to blockUser and returns as soon as the coroutine
     * is launched.
     */
    fun follow(type: Int, userId: Long, source: Int) {
        try {
            scope.launch(Dispatchers.Main) {
                // The cast holds only because createRepository assigns a BlockFollowRepository.
                withContext(Dispatchers.IO) {
                    (repository as BlockFollowRepository).blockUser(
                        type,
                        userId,
                        source
                    )
                }
                //todo 需要更新吗？
                //todo refresh?
            }
        } catch (e: Throwable) {
            // Rethrows whatever the launch call raised, so the caller sees it.
            throw e
        }
    }

    /**
     * Same flow as follow, except that it calls followUser with the same three arguments.
     */
    fun unfollow(type: Int, userId: Long, source: Int) {
        try {
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    (repository as BlockFollowRepository).followUser(
                        type,
                        userId,
                        source
                    )
                }
                //todo 需要更新吗？
                //todo refresh?
            }
        } catch (e: Throwable) {
            throw e
        }
    }
}
