/*
 * Immutable value holder for one flat entry, with its person details and list title.
 */
package app.adapters

data class MyFlatModel(val id:String, val flatName:String,val url: String, val personName:String,val personType:String,val oldListTitle:String)
