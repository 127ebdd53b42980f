/*
 * Adds no members to HostProvider, giving news callbacks their own type.
 */
package com.oblatia.community.news

import ui.host.HostProvider

interface NewsBaseCallback : HostProvider
