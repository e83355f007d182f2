/*
 * Lists saved payment cards in a RecyclerView, optionally ending with an "add card" entry, and
 * reports taps and delete taps to an OnCardActionListener by card guid. Factory.create builds the
 * row list from PayInfo, and onBindViewHolder renders each row from that list.
 */
package com.telnelia.whitelabelblank.mvp.profile.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import com.telnelia.whitelabelblank.utils.CardNumbers
import ua.com.evos.taxi7979.R

class PaymentCardsAdapter(data: MutableList<CardResponseItem>,
                          clickCallBack: OnCardActionListener) :
  RecyclerView.Adapter<PaymentCardsAdapter.CardViewHolder>() {
  
  private val cardCallback: OnCardActionListener = clickCallBack
  /**
   * Kept by reference, so later changes to the passed list show here once the adapter is notified.
   */
  private val cards: MutableList<CardResponseItem> = data
  
  override fun onBindViewHolder(holder: CardViewHolder, position: Int) = with(holder) {
    // An empty guid marks the "add card" entry, which shows its plain text and cannot be deleted
    val type: Int = cards[position].cardGuid.length
    if (type == 0) {
      maskText.text = cards[position].cardMask
    } else {
      maskText.text = CardNumbers.maskCardNumber(cards[position].cardMask)
    }
    // The icon is picked from the mask text, so the add entry's label goes through the same
    // lookup.
    cardImage.setImageResource(CardNumbers.getCardIconRes(cards[position].cardMask))
    // The listener receives the guid, so selecting the add entry reports an empty string.
    itemView.setOnClickListener { cardCallback.onCardSelected(cards[position].cardGuid) }
    deleteButton.setOnClickListener { cardCallback.onCardDeleted(cards[position].cardGuid) }
    deleteButton.visibility = if (type == 0) View.GONE else View.VISIBLE
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
    val item = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_fragment_card, parent, false)
    return CardViewHolder(item)
  }
  
  override fun getItemCount() = cards.size
  
  companion object Factory {
    
    fun create(context: Context,
               payInfo: PayInfo,
               clickCallBack: OnCardActionListener): PaymentCardsAdapter {
      val data: MutableList<CardResponseItem> = mutableListOf()
      // Copies the cards into a new list, so appending the add entry leaves PayInfo.cards
      // untouched. With two cards and card payment on, the result has three rows, the last with an
      // empty guid.
      data.addAll(0, payInfo.cards)
      // Card payment allowed: append an "add card" entry with an empty guid
      if (payInfo.cardPayment) {
        val string = context.getString(R.string.payment_card_add)
        val card = CardResponseItem("", string)
        data.add(card)
      }
      return PaymentCardsAdapter(data, clickCallBack)
    }
  }
  
  interface OnCardActionListener {
    fun onCardSelected(guid: String)
    fun onCardDeleted(guid: String)
  }
  
  inner class CardViewHolder(item: View) :
    RecyclerView.ViewHolder(item) {
    /**
     * Views are looked up once per holder and reused on every bind.
     */
    val maskText: TextView = item.findViewById(R.id.cardMaskText)
    val cardImage: AppCompatImageView = item.findViewById(R.id.cardImg)
    val deleteButton: AppCompatImageView = item.findViewById(R.id.deleteImg)
  }
}
