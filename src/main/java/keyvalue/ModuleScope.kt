package keyvalue

class ModuleScope private constructor(val moduleName: String?) {

    private val users: MutableSet<Int> = mutableSetOf()
    private val tags: MutableMap<Any, Any?> = mutableMapOf()

    /**
     * Add a user of this module
     *
     * @param user who
     */
    fun addUser(user: Any) {
        // Users are kept by hashCode, so two users with equal hashes count as one, and removing
        // either drops both.
        users.add(user.hashCode())
    }

    fun attach(user: Any) = addUser(user)

    fun detach(user: Any) = removeUser(user)

    /**
     * Fetch data tagged with #tag
     *
     * @param tag the tag to use to fetch the data
     * @return the tagged data or `null` if none can be found.
     */
    fun getTag(tag: Any): Any? {
        return tags[tag]
    }

    /**
     * Remove associated data using #tag
     *
     * @param tag the tag to use to fetch the data
     * @return the tagged data or `null` if none can be found.
     */
    fun removeTag(tag: Any): Any? {
        return tags.remove(tag)
    }

    /**
     * Remove a user from this module; the module is dropped once it has no users left
     *
     * @param user who to remove
     */
    fun removeUser(user: Any) {
        users.remove(user.hashCode())
        if (users.isEmpty() && moduleName != null) {
            // Once the last user leaves, the scope leaves the registry; the next forModule call
            // builds a fresh one without tags.
            scopes.remove(moduleName)
        }
    }

    /**
     * Associate data with a tag. Nothing is stored while the module has no users.
     *
     * @param tag  the tag to use to fetch the data
     * @param data the data to tag
     * @return the previously tagged data, or `null`
     */
    fun putTag(tag: Any, data: Any?): Any? {
        // With no users the data is dropped and null is returned.
        return if (users.isNotEmpty()) {
            tags.put(tag, data)
        } else {
            null
        }
    }

    companion object Factory {
        /** The Java callers reach the factory as ModuleScope.FACTORY. */
        @JvmField
        val FACTORY = this

        private val scopes: MutableMap<String, ModuleScope> = mutableMapOf()
        /**
         * Every null module name shares this scope, and it is never removed from the registry.
         */
        private val NO_MODULE = ModuleScope(null)

        /**
         * Lookup adds no user; a scope that never gains and then loses a user stays registered.
         */
        fun forModule(moduleName: String?): ModuleScope {
            if (moduleName == null) return NO_MODULE
            var module = scopes[moduleName]
            if (module == null) {
                module = ModuleScope(moduleName)
                scopes.put(moduleName, module)
            }
            return module
        }

        fun of(moduleName: String?): ModuleScope = forModule(moduleName)
    }
}
