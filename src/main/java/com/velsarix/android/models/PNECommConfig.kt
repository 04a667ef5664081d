package com.velsarix.android.models

import com.velsarix.android.enums.PNECommItemType

/**
 * The app's e-commerce config: the item type, with the raw value it was read from.
 */
data class PNECommConfig(val itemType: PNECommItemType, val itemTypeRawValue: String)
