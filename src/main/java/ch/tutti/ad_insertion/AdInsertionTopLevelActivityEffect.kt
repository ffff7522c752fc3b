package ch.tutti.ad_insertion

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * The tab host has no effects of its own.
 */
public sealed class AdInsertionTopLevelActivityEffect : ViewModelEffect
