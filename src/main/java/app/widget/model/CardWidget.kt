/*
 * Plain holder pairing a card id with three image ids: one vertical, and two horizontal ones for
 * centre-crop and fit-centre.
 */
package app.widget.model

class CardWidget(val cardId: Int,
                      val verticalImageId: Int,
                      val horizontalCenterCropImageId: Int,
                      val horizontalFitCenterImageId: Int) {
    override fun toString(): String {
        return "CardWidget(cardId=$cardId, verticalImageId=$verticalImageId, horizontalCenterCropImageId=$horizontalCenterCropImageId, horizontalFitCenterImageId=$horizontalFitCenterImageId)"
    }
}
