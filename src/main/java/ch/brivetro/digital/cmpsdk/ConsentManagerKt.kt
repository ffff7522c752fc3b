package ch.brivetro.digital.cmpsdk
