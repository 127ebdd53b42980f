/*
 * Marker interface extending HostProvider, adding no members of its own.
 */
package com.velmefen.seeyou.ui.memories

import ui.host.HostProvider

interface MemoriesCallback : HostProvider{

}
