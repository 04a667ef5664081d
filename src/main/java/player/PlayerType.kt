/*
 * Each constant carries its base global name; variableName appends Basic in basic mode, so
 * ELEMENTS gives cnx or cnxBasic.
 */
package player

/**
 * The player scripts a page can load, each declaring its own JS global.
 */
enum class PlayerType(private val globalName: String) {
    ELEMENTS("cnx"),
    PLAYSPACE("cnxps");

    /**
     * Name of the JS global of the player script; the basic player mode loads a separate script
     * with its own global, so the two can live on one page.
     */
    fun variableName(basicPlayerMode: Boolean): String =
        if (basicPlayerMode) "${globalName}Basic" else globalName
}
