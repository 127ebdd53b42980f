/*
 * Single-method callback receiving a current and an origin user id on follow changes.
 */
package user.relation

interface FollowListener {

    fun onFollowChanged(currentUserId: Long, originUserId: Long)

}
