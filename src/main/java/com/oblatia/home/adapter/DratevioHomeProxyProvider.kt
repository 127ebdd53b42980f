/*
 * Provider singleton that keeps every default home behaviour from HomeProxyProvider unchanged.
 */
package com.oblatia.home.adapter

object DratevioHomeProxyProvider : HomeProxyProvider() {
}
